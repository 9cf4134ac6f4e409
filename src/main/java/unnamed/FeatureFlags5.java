/*
 * Exposes one shared flags snapshot through the static instance. isEnabled and isSuppressed each
 * fetch the snapshot from the wrapped provider and return its zza or zzb value.
 */
package unnamed;

public final class FeatureFlags5 implements sd0<FlagsSnapshot> {
    public static final FeatureFlags5 instance = new FeatureFlags5();

    public final sd0<FlagsSnapshot> provider =
            wd0.a(
                    wd0.b(
                            new FlagsProvider2()));

    public FeatureFlags5() {
    }

    public static boolean isEnabled() {
        return instance.zza().zza();
    }

    public static boolean isSuppressed() {
        return instance.zza().zzb();
    }

    @Override
    public final FlagsSnapshot zza() {
        return provider.zza();
    }
}
