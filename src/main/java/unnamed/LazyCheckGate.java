/*
 * Keeps one shared instance whose provider wraps Availability_Factory in ValueProviders.memoize.
 * The static isEnabled reads isAvailable from the Availability that this provider returns through
 * get.
 */
package unnamed;

public final class LazyCheckGate implements ValueProvider<Availability> {
  public static final LazyCheckGate INSTANCE = new LazyCheckGate();
  public final ValueProvider<Availability> delegate;

  public LazyCheckGate() {
    this.delegate = ValueProviders.memoize(ValueProviders.of(new Availability_Factory()));
  }

  /**
   * Checks if this feature is enabled.
   * @return True if enabled.
   */
  public static boolean isEnabled() {
    return INSTANCE.get().isAvailable();
  }

  @Override
  public final Availability get() {
    return this.delegate.get();
  }
}
