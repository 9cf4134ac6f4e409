/*
 * Supplies the current Clock value cast to int, through one shared stateless INSTANCE.
 */
package unnamed;

public final class ConstantSupplier2 implements Supplier {
    public static final Supplier INSTANCE = new ConstantSupplier2();

    @Override
    public final Object get() {
        ConfigValue<Long> unusedValue = ConfigValues.longValue;
        return (int) Clock.getValue();
    }
}
