/*
 * Serves a single DefaultBooleanProvider through a Suppliers.memoize wrapper; isEnabled asks the
 * shared INSTANCE for it and returns its test() result.
 */
package unnamed;

public final class ServiceFlags implements Provider<BooleanProvider> {
  public static final ServiceFlags INSTANCE = new ServiceFlags();

  public final Provider<BooleanProvider> provider;

  public ServiceFlags() {
    Provider<BooleanProvider> baseProvider = Suppliers.ofInstance(new DefaultBooleanProvider());
    this.provider = Suppliers.memoize(baseProvider);
  }

  public static boolean isEnabled() {
    return INSTANCE.get().test();
  }

  @Override
  public final BooleanProvider get() {
    return provider.get();
  }
}
