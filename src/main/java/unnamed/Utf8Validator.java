/*
 * Checks that the bytes from offset up to limit form well-formed UTF-8. It returns 0 when they do,
 * -1 on a malformed sequence, and another nonzero state when the input ends partway through a
 * multi-byte character. Leading ASCII bytes are skipped first; after that each lead byte decides
 * how many continuation bytes are read and checked.
 */
package unnamed;

public final class Utf8Validator extends ByteMatcher {

    @Override
    public final int compare(int numInput, byte[] input, int offset, int limit) {
        // Fast-path optimization for ASCII strings.
        while (offset < limit && input[offset] >= 0) {
            offset++;
        }
        if (offset >= limit) {
            return 0;
        }

        for (; offset < limit; offset++) {
            int byte1 = input[offset];
            if (byte1 >= 0) {
                // 1 byte, 7 bits: 0xxxxxxx
            } else if (byte1 < (byte) 0xE0) {
                // 2 bytes, 11 bits: 110xxxxx 10xxxxxx
                if (offset + 1 >= limit) {
                    // byte1 is between -128 and -33 here, so this state never equals -1.
                    return byte1;
                }
                // Lead bytes below 0xC2 are continuation bytes or overlong forms; a signed byte
                // above 0xBF is not a continuation byte.
                if (byte1 < (byte) 0xC2 || input[offset + 1] > (byte) 0xBF) {
                    return -1;
                }
                offset++;
            } else if (byte1 < (byte) 0xF0) {
                // 3 bytes, 16 bits: 1110xxxx 10xxxxxx 10xxxxxx
                if (offset + 2 >= limit) {
                    return Utf8Helper.incompleteStateFor(input, offset + 1, limit);
                }
                int byte2 = input[++offset];
                // An E0 lead followed by a byte below 0xA0 is an overlong encoding.
                if (byte2 > (byte) 0xBF
                        || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
                        // Check for UTF-16 surrogates (U+D800 to U+DFFF) encoded in UTF-8.
                        || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
                        || input[++offset] > (byte) 0xBF) {
                    return -1;
                }
            } else {
                // 4 bytes, 21 bits: 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
                if (offset + 3 >= limit) {
                    return Utf8Helper.incompleteStateFor(input, offset + 1, limit);
                }
                int byte2 = input[++offset];
                if (byte2 > (byte) 0xBF
                        // Check that 1 <= plane <= 16.
                        || (((byte1 << 28) + (byte2 - (byte) 0x90)) >> 30) != 0
                        || input[++offset] > (byte) 0xBF
                        || input[++offset] > (byte) 0xBF) {
                    return -1;
                }
            }
        }

        return 0;
    }
}
