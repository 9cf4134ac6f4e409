/*
 * Singleton Provider of Config whose get delegates to a provider made by wd0.a over wd0.b over a
 * DefaultProvider; isEnabled returns zza() of the supplied Config.
 */
package unnamed;

public final class SharedSupplier implements Provider<Config> {
    public static final SharedSupplier INSTANCE = new SharedSupplier();

    public final Provider<Config> provider =
            wd0.a(
                    wd0.b(new DefaultProvider()));

    public static boolean isEnabled() {
        return INSTANCE.get().zza();
    }

    @Override
    public final Config get() {
        return provider.get();
    }
}
