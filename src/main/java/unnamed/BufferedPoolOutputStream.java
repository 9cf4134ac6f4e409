/*
 * Buffers bytes before passing them to a wrapped stream, using a byte array borrowed from an
 * ObjectStore pool instead of a fresh one. Single-byte and small writes fill the buffer, which is
 * pushed downstream as soon as it becomes full. A large write that arrives while the buffer is
 * empty skips the buffer entirely. Closing flushes pending bytes, closes the wrapped stream and
 * then hands the array back to the pool.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class BufferedPoolOutputStream extends OutputStream {
    public byte[] buffer;
    /**
     * Count of pending bytes at the start of buffer; every write method ends with flushIfFull, so
     * it stays below buffer.length between calls.
     */
    public int bufferPos;
    public final OutputStream out;
    public ObjectStore pool;

    public BufferedPoolOutputStream(OutputStream outputStream, ObjectStore objectStore) {
        this(outputStream, objectStore, 65536);
    }

    public BufferedPoolOutputStream(OutputStream outputStream, ObjectStore objectStore, int bufferSize) {
        this.out = outputStream;
        this.pool = objectStore;
        // Flush timing follows buffer.length, not bufferSize.
        this.buffer = objectStore.peek(bufferSize, byte[].class);
    }

    public final void flushBuffer() throws IOException {
        int count = this.bufferPos;
        if (count > 0) {
            this.out.write(this.buffer, 0, count);
            // Reset only after the downstream write returns, so if it throws, the pending bytes
            // stay buffered.
            this.bufferPos = 0;
        }
    }

    public final void flushIfFull() throws IOException {
        if (this.bufferPos == this.buffer.length) {
            flushBuffer();
        }
    }

    public final void releaseBuffer() {
        byte[] buf = this.buffer;
        if (buf != null) {
            this.pool.add(buf);
            // Nulling the field makes a second call do nothing, so the array is not returned to
            // the pool twice.
            this.buffer = null;
        }
    }

    @Override
    public void close() throws IOException {
        try {
            flush();
        } finally {
            // The wrapped stream is closed even when flushing throws.
            this.out.close();
        }
        releaseBuffer();
    }

    @Override
    public void flush() throws IOException {
        flushBuffer();
        // Buffered bytes go out first so the downstream flush includes them.
        this.out.flush();
    }

    @Override
    public void write(int b) throws IOException {
        byte[] buf = this.buffer;
        int pos = this.bufferPos;
        this.bufferPos = pos + 1;
        // The store is in range because pos is always below buffer.length on entry.
        buf[pos] = (byte) b;
        flushIfFull();
    }

    @Override
    public void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        int chunk;
        int written = 0;
        while (true) {
            chunk = length - written;
            int position = offset + written;
            // Example with a 65536-byte buffer: bufferPos 65000 and length 1000 copies 536 bytes,
            // flushes, then copies the remaining 464 on the next pass; bufferPos 0 and length
            // 100000 takes the direct path.
            if (this.bufferPos != 0 || chunk < this.buffer.length) {
                chunk = Math.min(chunk, this.buffer.length - this.bufferPos);
                System.arraycopy(data, position, this.buffer, this.bufferPos, chunk);
                written += chunk;
                this.bufferPos += chunk;
                flushIfFull();
            } else {
                // Large writes with an empty buffer go straight to the underlying stream
                this.out.write(data, position, chunk);
                return;
            }
            // A zero-length write copies nothing and returns here on the first pass.
            if (written >= length) {
                return;
            }
        }
    }
}
