/*
 * Decodes one UTF-8 sequence of one to four bytes into chars at a given position, throwing the
 * exception from zzkn.f() on malformed input. Callers pick the method by lead byte; a four-byte
 * sequence writes a surrogate pair.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzkn;

/**
 * Helpers for decoding UTF-8 byte sequences into chars.
 */
public final class Utf8Processor {

  public static boolean isOneByte(byte b) {
    return b >= 0;
  }

  public static void decodeTwoBytes(byte byte1, byte byte2, char[] resultArr, int resultPos)
      throws zzkn {
    // Signed comparison rejects leads 0x80 to 0xC1, covering overlong 0xC0 and 0xC1; C3 A9 decodes
    // to U+00E9.
    if (byte1 < (byte) 0xC2 || isContinuationByte(byte2)) {
      throw zzkn.f();
    }
    resultArr[resultPos] = (char) (((byte1 & 0x1F) << 6) | (byte2 & 0x3F));
  }

  public static void decodeThreeBytes(
      byte byte1, byte byte2, byte byte3, char[] resultArr, int resultPos) throws zzkn {
    if (isContinuationByte(byte2)
        // overlong? 5 most significant bits must not all be zero
        || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
        // check for illegal surrogate codepoints
        || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
        || isContinuationByte(byte3)) {
      throw zzkn.f();
    }
    resultArr[resultPos] =
        (char)
            (((byte1 & 0x0F) << 12)
                | ((byte2 & 0x3F) << 6)
                | (byte3 & 0x3F));
  }

  public static void decodeFourBytes(
      byte byte1, byte byte2, byte byte3, byte byte4, char[] resultArr, int resultPos)
      throws zzkn {
    // The shift test accepts F0 with 90 to BF up to F4 with 80 to 8F, planes 1 to 16; F0 8F gives
    // -1 >> 30 and is rejected.
    if (isContinuationByte(byte2)
        // Check that 1 <= plane <= 16.
        || (((byte1 << 28) + (byte2 - (byte) 0x90)) >> 30) != 0
        || isContinuationByte(byte3)
        || isContinuationByte(byte4)) {
      throw zzkn.f();
    }
    int codepoint =
        ((byte1 & 0x07) << 18)
            | ((byte2 & 0x3F) << 12)
            | ((byte3 & 0x3F) << 6)
            | (byte4 & 0x3F);
    // U+1F600 gives high 0x7D + 0xD7C0 = 0xD83D and low 0x200 + 0xDC00 = 0xDE00, so resultArr
    // needs room at resultPos + 1.
    resultArr[resultPos] = (char) ((codepoint >>> 10) + (Character.MIN_HIGH_SURROGATE - (Character.MIN_SUPPLEMENTARY_CODE_POINT >>> 10)));
    resultArr[resultPos + 1] = (char) ((codepoint & 0x3ff) + Character.MIN_LOW_SURROGATE);
  }

  /**
   * True when b is outside 0x80 to 0xBF, that is, not a continuation byte; the decoders throw on
   * that.
   */
  public static boolean isContinuationByte(byte b) {
    return b > (byte) 0xBF;
  }

}
