/*
 * Decodes an ImageDecoder.Source into a Glide resource. decode reads the decode format, downsample
 * strategy, hardware flag and preferred color space from the options. It then hands the subclass's
 * decodeResource a header listener that configures the ImageDecoder once the image's real size and
 * color space are known. The listener picks hardware or software allocation, the memory policy, a
 * target size from the strategy's scale factor, and a target color space chosen by API level.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.IOException;

public abstract class ImageDecoderResourceDecoder<T> implements
    ResourceDecoder<ImageDecoder.Source, T> {

  /**
   * Shared helper that decides whether hardware bitmaps may be used for a given size.
   */
  public final HardwareConfigState decodeHelper = HardwareConfigState.getInstance();

  @Override
  public final boolean handles(ImageDecoder.Source source, Options options) {
    return true;
  }

  @Override
  public final Resource<T> decode(ImageDecoder.Source source, final int width, final int height,
      Options options)
      throws IOException {
    final DecodeFormat format = options.get(Downsampler.DECODE_FORMAT);
    final DownsampleStrategy strategy = options.get(DownsampleStrategy.OPTION);
    // A missing option counts as false, so hardware allocation needs an explicit true.
    final boolean isHardwareConfigSet =
        options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null
            && options.get(Downsampler.ALLOW_HARDWARE_CONFIG);
    final PreferredColorSpace requestedColorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);
    return decodeResource(source, width, height, new ImageDecoder.OnHeaderDecodedListener() {
      @SuppressLint("Override")
      @Override
      public void onHeaderDecoded(
          ImageDecoder decoder,
          ImageDecoder.ImageInfo info,
          ImageDecoder.Source source) {
        // EXIF rotation is reported as not required, so the answer depends only on the size and
        // the option.
        boolean isHardware =
            decodeHelper.isHardwareConfigAllowed(
                  width, height, isHardwareConfigSet, /*isExifOrientationRequired=*/ false);
        if (isHardware) {
          decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
        } else {
          decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        }
        // Only RGB_565 lowers the memory policy; every other format keeps the decoder's default
        // policy.
        if (format == DecodeFormat.PREFER_RGB_565) {
          decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
        }

        // Returning false makes a truncated or corrupt image fail the decode instead of yielding a
        // partial bitmap.
        decoder.setOnPartialImageListener(new ImageDecoder.OnPartialImageListener() {
          @Override
          public boolean onPartialImage(ImageDecoder.DecodeException e) {
            return false;
          }
        });

        Size size = info.getSize();
        // Integer.MIN_VALUE requests the original size
        int targetWidth = width == Integer.MIN_VALUE ? size.getWidth() : width;
        int targetHeight = height == Integer.MIN_VALUE ? size.getHeight() : height;
        // The strategy maps source size to target size. For example, a 4000x3000 image with a
        // 1000x1000 target under a fit-center strategy gets scale 0.25, so the decoder targets
        // 1000x750.
        float densityMultiplier =
                strategy.getScaleFactor(size.getWidth(), size.getHeight(), targetWidth, targetHeight);
        int targetSampledWidth = Math.round(densityMultiplier * size.getWidth());
        int targetSampledHeight = Math.round(densityMultiplier * size.getHeight());
        if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
          String message =
              "Resizing from ["
                  + size.getWidth()
                  + "x"
                  + size.getHeight()
                  + "] to ["
                  + targetSampledWidth
                  + "x"
                  + targetSampledHeight
                  + "] scaleFactor: "
                  + densityMultiplier;
          Log.v("ImageDecoder", message);
        }
        decoder.setTargetSize(targetSampledWidth, targetSampledHeight);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          // Display P3 is used only when it was requested and the source itself is wide gamut;
          // every other case decodes to sRGB.
          boolean requestedDisplayP3 =
              requestedColorSpace == PreferredColorSpace.DISPLAY_P3
                  && info.getColorSpace() != null
                  && info.getColorSpace().isWideGamut();
          ColorSpace.Named targetColorSpace;
          if (requestedDisplayP3) {
            targetColorSpace = ColorSpace.Named.DISPLAY_P3;
          } else {
            targetColorSpace = ColorSpace.Named.SRGB;
          }
          decoder.setTargetColorSpace(ColorSpace.get(targetColorSpace));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
        }
      }
    });
  }

  /**
   * Subclasses perform the actual decode and must pass the listener to ImageDecoder so the
   * settings above take effect.
   */
  public abstract Resource<T> decodeResource(ImageDecoder.Source source, int width, int height,
      ImageDecoder.OnHeaderDecodedListener listener)
      throws IOException;
}
