/*
 * Supplies flag values for one namespace. A boolean flag defaulting to true decides
 * isPersistLastModifiedEnabled, and a long flag defaulting to 0 is also created. isEnabled returns
 * true.
 */
package unnamed;

public final class MeasurementFlagsImpl implements FlagProvider {
	public static final BooleanFlag<Boolean> persistLastModified;

	static {
		FlagFactory flagFactory = new FlagFactory(FlagNamespace.forPackage("com.google.android.gms.measurement"));

		persistLastModified = flagFactory.booleanFlag("measurement.config.persist_last_modified", true);
		flagFactory.longFlag("measurement.id.config.persist_last_modified", 0L);
	}

	@Override
	public final boolean isEnabled(){return true;}

	@Override
	public final boolean isPersistLastModifiedEnabled(){return persistLastModified.get();}
}
