/*
 * Singleton Supplier whose get returns ConfigValueProvider.provide(), after first reading
 * Flags.defaultFlag into a local.
 */
package unnamed;

public final class ConfigValueProviderSupplier implements Supplier {
   public static final Supplier INSTANCE = new ConfigValueProviderSupplier();

   @Override
   public final Object get() {
      Flag<Long> flag = Flags.defaultFlag;
      return ConfigValueProvider.provide();
   }
}
