/*
 * Reads a whole file into a byte array and writes a byte array to a file, closing the stream in a
 * finally block even when I/O fails.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
  public static byte[] readBytes(File file) throws IOException {
    InputStream is = new FileInputStream(file);
    try {
      ByteArrayOutputStream buf = new ByteArrayOutputStream();

      byte[] data = new byte[1024];
      // Copies 1024-byte chunks until read returns -1; an empty file yields an empty array.
      int read = 0;
      while ((read = is.read(data)) != -1) {
        buf.write(data, 0, read);
      }

      return buf.toByteArray();
    } finally {
      is.close();
    }
  }

  public static void writeBytes(File file, byte[] bytes) throws IOException {
    // FileOutputStream replaces any existing contents of the file.
    OutputStream os = new FileOutputStream(file);
    try {
      os.write(bytes);
    } finally {
      os.close();
    }
  }
}
