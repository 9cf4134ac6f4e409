/*
 * Stateless singleton whose invoke returns the current value from Clock.
 */
package unnamed;

public final class TimeFlagSupplier implements NullaryFunction {

	public static final NullaryFunction INSTANCE = new TimeFlagSupplier();

	@Override
	public Object invoke() {
		Flag<Long> flag = Flags.LONG_FLAG;
		return Clock.currentValue();
	}
}
