/*
 * Shared Supplier whose get returns ConfigValues.now() on every call.
 */
package unnamed;

public final class ValueSupplier implements Supplier
{
    public static final Supplier INSTANCE = new ValueSupplier();
    @Override public final Object get()
    {
        return ConfigValues.now();
    }
}
