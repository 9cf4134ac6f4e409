/*
 * Exposes one shared ServiceFlags created by ServiceFlagsFactory and wrapped by Suppliers.memoize
 * and then Suppliers.threadSafe. The static initialize and isEnabled methods reach it through
 * INSTANCE, and initialize always returns true.
 */
package unnamed;

/** A singleton provider of the service flags. */
public final class ServiceFlags2 implements Provider<ServiceFlags> {
    public static final ServiceFlags2 INSTANCE = new ServiceFlags2();

    public final Provider<ServiceFlags> delegate;

    public ServiceFlags2() {
        Provider<ServiceFlags> sealed = Suppliers.memoize(new ServiceFlagsFactory());
        this.delegate = Suppliers.threadSafe(sealed);
    }

    public static boolean initialize() {
        INSTANCE.get().initialize();
        return true;
    }

    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }

    @Override
    public final ServiceFlags get() {
        return delegate.get();
    }
}
