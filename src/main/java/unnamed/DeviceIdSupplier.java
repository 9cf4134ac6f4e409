package unnamed;

/**
 * Shared instance; every get reads DeviceIdSource again.
 */
public final class DeviceIdSupplier implements ValueSupplier {
  public static final ValueSupplier INSTANCE = new DeviceIdSupplier();

  @Override
  public final Object get() {
    // reading the flag makes sure Flags is initialized
    Flag<Long> flag = Flags.longFlag;
    return DeviceIdSource.value();
  }
}
