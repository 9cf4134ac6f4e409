/*
 * Checks whether a source is decodable with given options, then decodes it at a requested size.
 */
package unnamed;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    boolean canDecode(T source, RequestOptions options) throws IOException;

    Resource<Z> decode(T source, int width, int height, RequestOptions options) throws IOException;
}
