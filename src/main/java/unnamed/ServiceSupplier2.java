package unnamed;

/**
 * Returns GuardedFlagHolder.isEnabled() boxed, after Flags is initialized.
 */
public final class ServiceSupplier2 implements ValueSupplier {
  public static final ValueSupplier INSTANCE = new ServiceSupplier2();

  @Override
  public final Object get() {
    // reading the flag makes sure Flags is initialized
    Flag<Long> flag = Flags.longFlag;
    return GuardedFlagHolder.isEnabled();
  }
}
