/*
 * Gives image decoders one way to read an image's type and orientation and then decode it, whether
 * the source is a ParcelFileDescriptor or an InputStream. Each implementation keeps the same
 * header parser list and ObjectStore it was built with, and wraps its source in a rewinder. Type,
 * orientation and decoding all go back through that rewinder, so header probing and decoding share
 * one source. release() is where a stream-backed reader gives its buffered stream back.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface ImageTypeReader {
    Bitmap decodeBitmap(BitmapFactory.Options options);

    void release();

    int getImageOrientation()
            throws IOException;

    ImageHeaderParser.ImageType getImageType()
            throws IOException;

    /**
     * Reader for a ParcelFileDescriptor, wrapped in Glide's ParcelFileDescriptorRewinder.
     */
    final class FileDescriptorParser implements ImageTypeReader {
        public final ObjectStore arrayPool;
        public final List<ImageHeaderParser> parsers;
        public final ParcelFileDescriptorRewinder rewinder;

        /**
         * The pool and parser list go through Preconditions2.checkNotNull before they are stored;
         * the descriptor is handed straight to the rewinder.
         */
        public FileDescriptorParser(ParcelFileDescriptor parcelfiledescriptor, List<ImageHeaderParser> list,
                             ObjectStore objectstore) {
            Preconditions2.checkNotNull(objectstore);
            arrayPool = (ObjectStore) objectstore;
            Preconditions2.checkNotNull(list);
            parsers = (List<ImageHeaderParser>) list;
            rewinder = new ParcelFileDescriptorRewinder(parcelfiledescriptor);
        }

        @Override
        public Bitmap decodeBitmap(BitmapFactory.Options options) {
            // Decodes through BitmapFactory.decodeFileDescriptor with no padding rect and the
            // caller's options.
            return BitmapFactory
                    .decodeFileDescriptor(rewinder.a().getFileDescriptor(), null,
                            options);
        }

        /**
         * Has nothing to free: the rewinder wraps the caller's descriptor and this reader does not
         * close it.
         */
        @Override
        public void release() {
        }

        @Override
        public int getImageOrientation()
                throws IOException {
            // Passes the rewinder itself, not a stream, so the utility can work on the descriptor
            // directly.
            return ImageHeaderParserUtils.getOrientation(parsers, rewinder, arrayPool);
        }

        @Override
        public ImageHeaderParser.ImageType getImageType()
                throws IOException {
            return ImageHeaderParserUtils.getImageType(parsers, rewinder, arrayPool);
        }
    }

    /**
     * Reader for an InputStream, wrapped in a MarkableStreamFetcher that shares this reader's
     * ObjectStore.
     */
    final class StreamParser implements ImageTypeReader {
        public final ObjectStore arrayPool;
        public final List<ImageHeaderParser> parsers;
        public final MarkableStreamFetcher rewinder;

        public StreamParser(InputStream inputstream, List<ImageHeaderParser> list,
                     ObjectStore objectstore) {
            Preconditions2.checkNotNull(objectstore);
            arrayPool = (ObjectStore) objectstore;
            Preconditions2.checkNotNull(list);
            parsers = (List<ImageHeaderParser>) list;
            rewinder = new MarkableStreamFetcher(inputstream, objectstore);
        }

        @Override
        public Bitmap decodeBitmap(BitmapFactory.Options options) {
            // Each call asks the rewinder for its stream again instead of keeping a reference, so
            // reads go through the rewinder.
            return BitmapFactory.decodeStream(rewinder.getStream(), null, options);
        }

        @Override
        public void release() {
            // Returns the rewinder's resources; call this once decoding is finished.
            rewinder.release();
        }

        @Override
        public int getImageOrientation()
                throws IOException {
            return ImageHeaderParserUtils.getOrientation(parsers, rewinder.getStream(), arrayPool);
        }

        @Override
        public ImageHeaderParser.ImageType getImageType()
                throws IOException {
            return ImageHeaderParserUtils.getImageType(parsers, rewinder.getStream(), arrayPool);
        }
    }
}
