/*
 * Cache keys write their identifying bytes into a MessageDigest, using the shared UTF-8 charset
 * for text, and must define equals and hashCode to match.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {
  Charset CHARSET = Charset.forName("UTF-8");

  void updateDigest(MessageDigest digest);

  @Override
  boolean equals(Object o);

  @Override
  int hashCode();
}
