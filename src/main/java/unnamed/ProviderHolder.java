/*
 * Holds one process-wide provider of FeatureFlags6 built over a single DefaultFeatureConfig; each
 * static helper asks it for one flag.
 */
package unnamed;

public final class ProviderHolder implements Provider<FeatureFlags6> {
	public static final ProviderHolder INSTANCE = new ProviderHolder();

	public final Provider<FeatureFlags6> provider;

	public ProviderHolder() {
		var config = new DefaultFeatureConfig();
		Provider memoized = Suppliers.ofInstance(config);
		provider = Suppliers.memoize(memoized);
	}

	public static boolean initialize() {
		// The flag's value is dropped, and true is always returned.
		INSTANCE.get().isFrontendEnabled();
		return true;
	}
	public static boolean isOptionEnabled() {
		return INSTANCE.get().isUploadEnabled();
	}
	public static boolean getPriority() {
		return INSTANCE.get().isEnabled();
	}

	@Override
	public final FeatureFlags6 get() {
		return provider.get();
	}
}
