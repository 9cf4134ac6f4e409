/*
 * Provides one shared ConfigFlags source. get forwards to delegate, which is built by
 * Suppliers.memoize over a FlagsFactory, and each static helper calls INSTANCE.get() and returns
 * the result of one ConfigFlags query.
 */
package unnamed;

public final class FlagsHolder implements Provider<ConfigFlags> {
    public static final FlagsHolder INSTANCE = new FlagsHolder();
    public final Provider<ConfigFlags> delegate = Suppliers.memoize(Suppliers.of(new FlagsFactory()));

    /**
     * Calls isReady only for its effect and discards the result, so this method returns true in
     * every case.
     */
    public static boolean forceEnableFlags(){
        INSTANCE.get().isReady();
        return true;
    }
    public static boolean isFlagEnabled(){
        return INSTANCE.get().isLocked();
    }
    public static boolean isAltFlagEnabled(){
        return INSTANCE.get().isEnabled();
    }
    public static boolean isOtherFlagEnabled(){
        return INSTANCE.get().isVisible();
    }


    public FlagsHolder() {
    }

    @Override
    public final ConfigFlags get() {
        return this.delegate.get();
    }
}
