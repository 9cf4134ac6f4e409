package unnamed;

/**
 * Supplier of ServiceUtils.getValue(); reuse the shared INSTANCE.
 */
public final class RuntimeSupplier implements Supplier {
   public static final Supplier INSTANCE = new RuntimeSupplier();

   @Override
   public final Object get() {
      // reading the field makes sure Flags is initialized
      Flag<Long> flag = Flags.longFlag;
      return ServiceUtils.getValue();
   }
}
