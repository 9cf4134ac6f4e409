/*
 * Copies an input stream into a file through a 65536-byte buffer borrowed from a shared pool and
 * handed back afterward, returning true on success and false on an I/O error.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamFileEncoder implements Encoder<InputStream> {
    public final ObjectStore arrayPool;

    public StreamFileEncoder(ObjectStore byteArrayPool) {
        this.arrayPool = byteArrayPool;
    }

    @Override
    public boolean encode(InputStream data, File file, Options options) {
        OutputStream os = null;
        byte[] buffer = arrayPool.peek(65536, byte[].class);
        try {
            os = new FileOutputStream(file);
            int read;
            // read may fill only part of the buffer, so only that many bytes are written each
            // pass.
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0 /*offset*/, read);
            }
            // Closing inside the try lets a close failure return false; the second close in
            // finally is a no-op.
            os.close();

            return true;
        } catch (IOException e) {
            Log.isLoggable("StreamEncoder", Log.DEBUG);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Do nothing
                }
            }
            // Runs on every path, so the pool gets the buffer back even after a failure.
            arrayPool.add(buffer);
        }
        return false;
    }
}
