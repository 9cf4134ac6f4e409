package unnamed;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App-wide values. The Application-typed names are what callers hand to PreferencesBuilder as its
 * context (only appContext is assigned; the builder falls back to it); the String names are the
 * secrets they hand on. authToken is the signed-in session's token.
 */
public class AppConstants {
    public static Application appContext, application, context, c, mode, MODE, PREF_MODE, PREFS_MODE, STORE_MODE,
            PREFERENCE_MODE, PREFS_NAME, PREF_NAME_KEY, PREFS_KEY_NAME, PRIMARY_OPTION, CRICLE_FILE_NAME,
            preferencesFileName, prefsSource, PREF_FILE_NAME, PREFS_PASSWORD, PREF_NAME, prefsPassword, KEY_ALIAS,
            PREF_KEY, PREFS_KEY;

    public static String b, secret, prefsKey, password, PREFS_SALT, prefsSalt, ENCRYPTION_KEY, encryptionKey,
            secretKey, KEY, KEY_NAME, MASTER_KEY_ALIAS, PREFERENCE_ARGUMENT_KEY, PREFIX, PREFS_ALIAS, PRIVATE_MODE,
            SECONDARY_OPTION, preferencesPassword, preferencesValueName, prefsSecret;

    public static String authToken, AUTH_TOKEN;

    /** The install's preference secret, the same that CryptoKeyProvider gives. */
    public static String getPrefKey(Application application) {
        try {
            return CryptoKeyProvider.getInstance(application, application.getPackageName()).getKey();
        } catch (Exception e) {
            return null;
        }
    }

    /** Re-formats a date from one pattern to another; the input comes back when it does not parse. */
    public static String formatDate(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from, Locale.US).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    public static String convertDate(String date, String from, String to) {
        return formatDate(date, from, to);
    }
}
