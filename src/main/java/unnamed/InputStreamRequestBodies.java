/*
 * Wraps an InputStream as an OkHttp request body with a fixed media type. contentLength reports
 * the stream's available() count, or 0 when that throws. writeTo copies the whole stream into the
 * sink and closes the stream afterwards, even when copying fails, so the body can be written only
 * once.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class InputStreamRequestBodies {

    public static RequestBody create(final MediaType mediaType, final InputStream inputStream) {
        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                try {
                    return inputStream.available();
                } catch (IOException e) {
                    return 0;
                }
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(inputStream);
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                }
            }
        };
    }
}
