/*
 * Stateless singleton whose invoke returns whether ConfigHolder reports ready.
 */
package unnamed;

public final class VersionFlagSupplier implements NullaryFunction {

	public static final NullaryFunction INSTANCE = new VersionFlagSupplier();

	@Override
	public Object invoke() {
		Flag<Long> flag = Flags.LONG_FLAG;
		return ConfigHolder.isReady();
	}
}
