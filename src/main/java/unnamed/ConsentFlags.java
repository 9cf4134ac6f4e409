/*
 * Builds measurement flags under one prefix when the class loads and keeps only the
 * storage-consent version flag, whose current value getStorageConsentSupportVersion returns; its
 * default here is 203590.
 */
package unnamed;

public final class ConsentFlags implements ConsentFlagSource {
  public static final FlagValue<Long> CONSENT_VERSION;

  static {
    FlagFactory l = new FlagFactory(FlagPrefix.of("com.google.android.gms.measurement"));
    l.createBoolean("measurement.client.consent_state_v1", true);
    l.createBoolean("measurement.client.3p_consent_state_v1", true);
    l.createBoolean("measurement.service.consent_state_v1_W36", true);
    l.createLong("measurement.id.service.consent_state_v1_W36", 0L);
    CONSENT_VERSION = l.createLong("measurement.service.storage_consent_support_version", 203590L);
  }

  @Override
  public final long getStorageConsentSupportVersion() {
    return CONSENT_VERSION.get();
  }
}
