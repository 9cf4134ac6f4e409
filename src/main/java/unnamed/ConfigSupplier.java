package unnamed;

/**
 * Supplier of FeatureFlags7.isEnabled(); reuse the shared INSTANCE.
 */
public final class ConfigSupplier implements Supplier {
   public static final Supplier INSTANCE = new ConfigSupplier();

   @Override
   public final Object get() {
      // reading the field makes sure Flags is initialized
      Flag<Long> flag = Flags.longFlag;
      return FeatureFlags7.isEnabled();
   }
}
