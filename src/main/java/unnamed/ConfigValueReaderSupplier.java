/*
 * Singleton Supplier whose get returns ConfigValueReader.read(), after first reading
 * Flags.defaultFlag into a local.
 */
package unnamed;

public final class ConfigValueReaderSupplier implements Supplier {
   public static final Supplier INSTANCE = new ConfigValueReaderSupplier();

   @Override
   public final Object get() {
      Flag<Long> flag = Flags.defaultFlag;
      return ConfigValueReader.read();
   }
}
