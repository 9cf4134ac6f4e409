package unnamed;

/**
 * Shared supplier of the {@link ReadyCheck} created from {@link FlagsFactory2}.
 */
public final class FlagsSupplier2 implements Provider<ReadyCheck> {

  /**
   * Single shared instance; isEnabled always reads through it.
   */
  public static final FlagsSupplier2 instance = new FlagsSupplier2();

  public final Provider<ReadyCheck> delegate;

  public FlagsSupplier2() {
    Provider provider = wd0.b(new FlagsFactory2());
    delegate = wd0.a(provider);
  }

  /** Returns the state reported by the shared instance's check. */
  public static boolean isEnabled() {
    // Every caller sees the state of the same ReadyCheck, obtained through the delegate.
    return instance.get().isReady();
  }

  @Override
  public final ReadyCheck get() {
    return delegate.get();
  }
}
