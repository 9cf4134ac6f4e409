/*
 * Decodes an InputStream into a Bitmap resource. It reads the whole stream into a ByteBuffer,
 * builds an ImageDecoder source from it, and leaves sizing and decoding to the held
 * ImageDecoderResourceDecoder2.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
   public final ImageDecoderResourceDecoder2 decoder = new ImageDecoderResourceDecoder2();

   @Override
   public Resource<Bitmap> decode(InputStream source, int width, int height, RequestOptions options) throws IOException {
      ImageDecoder.Source imageSource = ImageDecoder.createSource(StreamUtils.toByteBuffer(source));
      return this.decoder.decode(imageSource, width, height, options);
   }

   @Override
   public boolean canDecode(InputStream source, RequestOptions options) {
      // Claims every stream without reading it, so an unreadable image fails only when decode
      // runs.
      return true;
   }
}
