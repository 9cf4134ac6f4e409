/*
 * Exposes one shared holder whose provider wraps a SessionFlags instance through
 * Providers.memoize. triggerInit calls init on the provided values and returns true, and isReady
 * forwards to them.
 */
package unnamed;

public final class ConfigHolder
implements Provider<ConfigValues> {
    public static final ConfigHolder INSTANCE;
    public final Provider<ConfigValues> provider;

    public final ConfigValues get() {
        return this.provider.get();
    }

    public static final boolean triggerInit() {
        INSTANCE.get().init();
        return true;
    }

    public static final boolean isReady() {
        return INSTANCE.get().isReady();
    }

    public ConfigHolder() {
        Provider provider = Providers.of(new SessionFlags());
        this.provider = Providers.memoize(provider);
    }

    static {
        Object object = new ConfigHolder();
        INSTANCE = (ConfigHolder)object;
    }
}
