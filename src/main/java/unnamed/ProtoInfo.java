/*
 * Decodes a flags integer from the start of encodedInfo and keeps it with the schema and object
 * array; getCode and isReady each read one bit of those flags.
 */
package unnamed;

public final class ProtoInfo implements StatusProvider {
  public final SourceInfo schema;
  public final String encodedInfo;
  public final Object[] objects;

  public final int flags;

  public ProtoInfo(SourceInfo schema, String encodedInfo, Object[] objects) {
    this.schema = schema;
    this.encodedInfo = encodedInfo;
    this.objects = objects;

    int position = 1;
    char ch;

    // An empty encodedInfo makes every charAt(0) attempt fail, ending in IllegalStateException.
    try {
      ch = encodedInfo.charAt(0);
    } catch (StringIndexOutOfBoundsException e) {
      char[] charArray = encodedInfo.toCharArray();
      String copy = new String(charArray);

      try {
        ch = copy.charAt(0);
        encodedInfo = copy;
      } catch (StringIndexOutOfBoundsException unused) {
        try {
          char[] newCharArray = new char[copy.length()];
          copy.getChars(0, copy.length(), newCharArray, 0);
          copy = new String(newCharArray);
          ch = copy.charAt(0);
          encodedInfo = copy;
        } catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException unused2) {
          throw new IllegalStateException(
              String.format(
                  "Failed parsing '%s' with charArray.length of %d",
                  copy, charArray.length),
              unused2);
        }
      }
    }

    // A first char below 0xD800 is the whole value, e.g. 0x0003 gives flags 3.
    if (ch < 0xD800) {
      flags = ch;
      return;
    }

    // Otherwise each char at or above 0xD800 adds its low 13 bits, lowest group first, and the
    // first char below 0xD800 supplies the top bits: 0xD801 then 0x0002 gives 1 | (2 << 13) =
    // 0x4001.
    int result = ch & 0x1fff;
    int shift = 13; // Shift for the next character.

    while (true) {
      ch = encodedInfo.charAt(position++);
      if (ch >= 0xD800) {
        result |= (ch & 0x1fff) << shift;
        shift += 13;
      } else {
        flags = result | (ch << shift);
        return;
      }
    }
  }

  @Override
  public final int getCode() {
    // Bit 0 set gives 1, clear gives 2.
    return ((flags & 0x1) == 0x1) ? 1 : 2;
  }

  @Override
  public final boolean isReady() {
    return (flags & 0x2) == 0x2;
  }

  /** The encoded information. */
  public final String getEncodedInfo() {
    return encodedInfo;
  }

  /** The object array. */
  public final Object[] getObjects() {
    return objects;
  }

  @Override
  public final SourceInfo getSource() {
    return schema;
  }
}
