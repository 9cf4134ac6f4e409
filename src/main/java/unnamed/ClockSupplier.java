package unnamed;

/**
 * Supplier of Clock.getValue(); reuse the shared INSTANCE.
 */
public final class ClockSupplier implements Supplier {
   public static final Supplier INSTANCE = new ClockSupplier();

   @Override
   public final Object get() {
      // reading the field makes sure Flags is initialized
      Flag<Long> flag = Flags.longFlag;
      return Clock.getValue();
   }
}
