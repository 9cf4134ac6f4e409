package unnamed;

import com.google.android.gms.internal.measurement.zzjd;

/**
 * Renders a byte sequence as escaped text. Double quote, apostrophe, backslash and the control
 * bytes that have letter escapes get a backslash form. Other bytes from 32 to 126 are copied as
 * characters, and every remaining byte becomes a backslash followed by three octal digits.
 */
public final class ProtoTextEscaper {
    public static String escapeBytes(zzjd bytes) {
        // The builder is presized to the byte count, which is the shortest possible output, since
        // each byte yields at least one character.
        StringBuilder sb = new StringBuilder(bytes.c());
        for (int i = 0; i < bytes.c(); i++) {
            int value = bytes.a(i);
            String str = "\\\"";
            if (value == 34) {
                sb.append(str);
            } else if (value == 39) {
                sb.append("\\'");
            } else if (value != 92) {
                switch (value) {
                    case 7:
                        str = "\\a";
                        break;
                    case 8:
                        str = "\\b";
                        break;
                    case 9:
                        str = "\\t";
                        break;
                    case 10:
                        str = "\\n";
                        break;
                    case 11:
                        str = "\\v";
                        break;
                    case 12:
                        str = "\\f";
                        break;
                    case 13:
                        str = "\\r";
                        break;
                    default:
                        // Each octal digit is a three-bit group plus 48, the code of '0'. For
                        // value 200 the groups are 3, 1 and 0, which gives \310.
                        if (value < 32 || value > 126) {
                            sb.append('\\');
                            sb.append((char) (((value >>> 6) & 3) + 48));
                            sb.append((char) (((value >>> 3) & 7) + 48));
                            value = (value & 7) + 48;
                        }
                        sb.append((char) value);
                        continue;
                }
                sb.append(str);
            } else {
                sb.append("\\\\");
            }
        }
        return sb.toString();
    }
}
