/*
 * Creates three boolean flags, each defaulting to true, from a factory bound to a package-based
 * source. Only the reset-check flag is kept in a field, and isSessionsCheckOnResetEnabled reads
 * it; isEnabled always returns true.
 */
package unnamed;

public final class SessionFlags implements ConfigValues {
  public static final FlagValue<Boolean> sessionsCheckOnReset;

  static {
    final FlagFactory flags = new FlagFactory(FlagSource.forPackage("com.google.android.gms.measurement"));
    sessionsCheckOnReset = flags.createFlag("measurement.client.sessions.check_on_reset_and_enable2", true);
    flags.createFlag("measurement.client.sessions.check_on_startup", true);
    flags.createFlag("measurement.client.sessions.start_session_before_view_screen", true);
  }

  @Override
  public final boolean isEnabled() {
    return true;
  }

  @Override
  public final boolean isSessionsCheckOnResetEnabled() {
    return sessionsCheckOnReset.get();
  }
}
