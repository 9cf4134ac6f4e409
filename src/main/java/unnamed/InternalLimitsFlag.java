/*
 * Registers a boolean flag under a prefixed name with a default of false, and reports its current
 * value through isEnabled. The static block runs once when the class loads, and the long flag it
 * also registers is discarded.
 */
package unnamed;

public final class InternalLimitsFlag implements FeatureFlagValues {

    public static final FlagValue<Boolean> internalLimitsEnabled;

    static {
        FlagFactory flagFactory = new FlagFactory(FlagPrefix.create("com.google.android.gms.measurement"));
        internalLimitsEnabled = flagFactory.getBoolean("measurement.validation.internal_limits_internal_event_params", false);
        flagFactory.getLong("measurement.id.validation.internal_limits_internal_event_params", 0L);
    }

    @Override
    public final boolean isEnabled() {
        return internalLimitsEnabled.get().booleanValue();
    }
}
