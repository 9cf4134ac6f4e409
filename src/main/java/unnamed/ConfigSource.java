/*
 * Supplies configuration as a string key-value map, with a built default.
 */
package unnamed;

import java.util.Map;

public interface ConfigSource {
  ConfigSource DEFAULT_CONFIG = new DefaultConfigSource.Builder().build();
  Map<String, String> getValues();
}
