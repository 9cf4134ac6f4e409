/*
 * Holds one FeatureFlagsImpl, created when the shared instance is constructed, behind a memoized
 * supplier, and offers a static shortcut to its enabled flag.
 */
package unnamed;

public final class LazyProvider implements Provider<FeatureFlags> {
  public static final LazyProvider instance = new LazyProvider();
  public final Provider<FeatureFlags> provider;

  public LazyProvider() {
    provider = Suppliers.memoize(Suppliers.ofInstance(new FeatureFlagsImpl()));
  }

  public static boolean isEnabled() {
    return instance.get().isEnabled();
  }

  @Override
  public FeatureFlags get() {
    return provider.get();
  }
}
