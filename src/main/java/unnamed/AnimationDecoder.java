package unnamed;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Decodes the frames of an animation into {@link Bitmap}s.
 */
public interface AnimationDecoder {

    /**
     * Hands out and takes back the {@link Bitmap}s and arrays used while decoding.
     */
    interface BitmapProvider {
        /**
        * Returns a {@link Bitmap} that can hold a single decoded frame.
        *
        * @param width The width of the {@link Bitmap}.
        * @param height The height of the {@link Bitmap}.
        * @param config The desired config for the {@link Bitmap}.
        */
        Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

        /**
        * Returns an int array of the given size to be used during decoding.
        *
        * @param size The size of the array.
        * @see #releaseIntArray(int[])
        */
        int[] obtainIntArray(int size);

        /**
        * Releases the given array obtained from {@link #obtainIntArray(int)}.
        *
        * @param array The array to release.
        */
        void releaseIntArray(int[] array);

        /**
        * Releases the given array obtained from {@link #obtainByteArray(int)}.
        *
        * @param bytes The array to release.
        */
        void releaseByteArray(byte[] bytes);

        /** Returns a byte array of the given size to be used during decoding.
        *
        * @param size The size of the array.
        * @see #releaseByteArray(byte[])
        */
        byte[] obtainByteArray(int size);

        /**
        * Releases the given bitmap obtained from {@link #obtainBitmap(int, int, Bitmap.Config)}.
        *
        * @param bitmap The Bitmap to release.
        */
        void releaseBitmap(Bitmap bitmap);
    }

    /**
     * Width of the animation being decoded. Each decoded frame is handed out as a Bitmap from
     * BitmapProvider.obtainBitmap, which takes a width, a height and a config.
     */
    int getWidth();

    /**
     * Height of the animation being decoded, the counterpart of getWidth.
     */
    int getHeight();

    /**
    * Returns the raw data being decoded.
    */
    ByteBuffer getRawData();

    /**
    * Advances to the next frame.
    */
    void advance();

    /**
    * Clears all the data stored by this decoder.
    */
    void clear();

    /**
    * Resets to the beginning of the animation.
    */
    void resetToStart();

    /**
    * Returns the decoded next frame as a Bitmap obtained from the {@link BitmapProvider}.
    */
    Bitmap getNextFrame();

    /**
    * Returns the index of the current frame.
    */
    int getCurrentFrameIndex();

    /**
    * Sets the bitmap config to decode the next frame with.
    *
    * @param config The Bitmap config to use when decoding the next frame.
    */
    void setBitmapConfig(Bitmap.Config config);

    /**
    * Returns the number of frames in the data.
    */
    int getFrameCount();
}
