/*
 * Read access to one string, one flag, one double and two longs.
 */
package unnamed;

public interface MetadataSource {
  String getString();
  boolean isEnabled();
  double getDouble();
  long getPrimaryLong();
  long getSecondaryLong();
}
