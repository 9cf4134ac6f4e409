/*
 * Singleton supplier of one metadata source; each static getter reads one typed value from it. The
 * delegate wraps a single DefaultMetadataSource, built when INSTANCE is created, so every call
 * returns that same object.
 */
package unnamed;

public final class ConfigProvider implements Supplier<MetadataSource> {
    public static final ConfigProvider INSTANCE = new ConfigProvider();
    public final Supplier<MetadataSource> delegate = Suppliers.memoize(Suppliers.ofInstance(new DefaultMetadataSource()));
    public static boolean getBoolean() { return INSTANCE.get().booleanValue(); }
    public static double getDouble() { return INSTANCE.get().doubleValue(); }
    public static long getFirstLong() { return INSTANCE.get().firstLongValue(); }
    public static long getSecondLong() { return INSTANCE.get().secondLongValue(); }
    public static String getString() { return INSTANCE.get().stringValue(); }
    @Override
    public final MetadataSource get() { return this.delegate.get(); }
}
