/*
 * Exposes four static boolean feature checks, each read from the FeatureFlags4 returned by the
 * shared INSTANCE, whose get delegates to a provider field built once per FlagsProvider by passing
 * a single FlagsSupplier through Suppliers.memoize.
 */
package unnamed;

public final class FlagsProvider implements Provider<FeatureFlags4> {

  public static final FlagsProvider INSTANCE = new FlagsProvider();

  public final Provider<FeatureFlags4> provider =
      Suppliers.memoize(Suppliers.<FeatureFlags4>ofInstance(new FlagsSupplier()));

  public FlagsProvider() {
  }

  public static boolean isFeatureOne() {
    return INSTANCE.get().isVisible();
  }

  public static boolean isFeatureTwo() {
    return INSTANCE.get().isSelected();
  }

  public static boolean isFeatureThree() {
    return INSTANCE.get().isAvailable();
  }

  public static boolean isFeatureFour() {
    return INSTANCE.get().isEnabled();
  }

  @Override
  public FeatureFlags4 get() {
    return provider.get();
  }
}
