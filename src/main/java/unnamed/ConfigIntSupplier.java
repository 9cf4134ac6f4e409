package unnamed;

public final class ConfigIntSupplier implements ValueSupplier {
  public static final ValueSupplier INSTANCE = new ConfigIntSupplier();

  @Override
  public final Object get() {
    // reading the flag makes sure Flags is initialized
    Flag<Long> flag = Flags.longFlag;
    // The cast narrows the source value to an int before boxing.
    return (int) ConfigSource.value();
  }
}
