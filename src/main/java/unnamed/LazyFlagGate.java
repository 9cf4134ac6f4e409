/*
 * Uses the same arrangement for FeatureFlags3: a shared instance holds a memoize-wrapped
 * FeatureFlags3_Factory provider, and the static isEnabled forwards to that object's isEnabled.
 */
package unnamed;

public final class LazyFlagGate implements ValueProvider<FeatureFlags3> {
  public static final LazyFlagGate INSTANCE = new LazyFlagGate();
  public final ValueProvider<FeatureFlags3> delegate;

  public LazyFlagGate() {
    this.delegate = ValueProviders.memoize(ValueProviders.of(new FeatureFlags3_Factory()));
  }

  /**
   * Checks if this feature is enabled.
   * @return True if enabled.
   */
  public static boolean isEnabled() {
    return INSTANCE.get().isEnabled();
  }

  @Override
  public final FeatureFlags3 get() {
    return this.delegate.get();
  }
}
