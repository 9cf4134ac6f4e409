/*
 * Supplies a Flags value through one shared instance. The FlagsModule provider is wrapped with
 * ProviderUtil.memoize, and the static isEnabled reads the Flags through that instance.
 */
package unnamed;

public final class FlagsProvider3 implements Provider<Flags> {

    public static final FlagsProvider3 instance = new FlagsProvider3();

    public final Provider<Flags> delegate;

    public FlagsProvider3() {
        Provider<Flags> provider = ProviderUtil.ofInstance(new FlagsModule());
        this.delegate = ProviderUtil.memoize(provider);
    }

    public static boolean isEnabled() {
        return instance.get().isEnabled();
    }

    @Override
    public final Flags get() {
        return this.delegate.get();
    }
}
