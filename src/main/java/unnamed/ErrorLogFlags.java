/*
 * Creates two boolean flags and one long flag under the measurement package prefix when the class
 * loads. isEnabled answers from the frontend flag, which defaults to false, and isSupported
 * answers from the upload flag, which defaults to true; both call get on every request.
 */
package unnamed;

public final class ErrorLogFlags implements StateFlags {
    public static final FlagValue<Boolean> frontendErrorFlag;
    public static final FlagValue<Boolean> uploadErrorFlag;

    static {
        FlagFactory flagFactory = new FlagFactory(FlagPrefix.forPackage("com.google.android.gms.measurement"));
        frontendErrorFlag = flagFactory.createBooleanFlag("measurement.frontend.directly_maybe_log_error_events", false);
        uploadErrorFlag = flagFactory.createBooleanFlag("measurement.upload.directly_maybe_log_error_events", true);
        flagFactory.createLongFlag("measurement.id.frontend.directly_maybe_log_error_events", 0L);
    }

    @Override
    public final boolean isEnabled() {
        return frontendErrorFlag.get().booleanValue();
    }

    @Override
    public final boolean isSupported() {
        return uploadErrorFlag.get().booleanValue();
    }
}
