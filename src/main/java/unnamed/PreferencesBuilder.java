/*
 * Collects a Context and a file name from a chain of setter calls and opens that private
 * SharedPreferences file in build(). Every public setter forwards to put, which sorts by type and
 * order only. Anything that is not the first Context or the first String is dropped, including
 * Booleans, Integers, later Strings and null. For example, setName("a") then setPassword("b")
 * opens file "a", while the reverse order opens file "b".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the app's signed-in store. Every caller makes the same five calls, under many setter names:
 * the application, two boolean flags, the file name (R.string.preference_file_key) and a secret, then
 * build(). The setters therefore take any value and sort it by its type: the first Context is the
 * context (AppConstants.appContext when none is given), the first String is the file name; flags and
 * the secret are kept for the callers' sake only. build() returns the plain preferences file of that
 * name, which logout clears through getSharedPreferences with the same name.
 */
public class PreferencesBuilder {
    /**
     * Stays null until put sees a Context, and build() then uses AppConstants.appContext in its
     * place.
     */
    private Context context;
    /**
     * Set by the first String only, and later Strings never replace it.
     */
    private String fileName;

    private PreferencesBuilder put(Object value) {
        // The null checks make the first value of each kind win. instanceof is false for null, so
        // a null argument falls through both branches and changes nothing.
        if (value instanceof Context && context == null) {
            context = (Context) value;
        } else if (value instanceof String && fileName == null) {
            fileName = (String) value;
        }
        // Returning this lets calls chain in any number and order.
        return this;
    }

    public SharedPreferences build() {
        // The fallback lets a chain skip the context entirely, e.g. new
        // PreferencesBuilder().setFileName(name).build() still opens the file.
        Context ctx = context != null ? context : AppConstants.appContext;
        // MODE_PRIVATE limits the file to this app. If no String was ever passed, fileName is
        // still null when it reaches getSharedPreferences.
        return ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public PreferencesBuilder application(Object value) {
        // Like every setter below, this only forwards to put, and the method name has no effect on
        // where the value goes. application("x") sets the file name when it is the first String.
        return put(value);
    }

    public PreferencesBuilder encryptKeys(Object value) {
        return put(value);
    }

    public PreferencesBuilder encryptValues(Object value) {
        return put(value);
    }

    public PreferencesBuilder fileName(Object value) {
        return put(value);
    }

    public PreferencesBuilder obfuscateKey(Object value) {
        return put(value);
    }

    public PreferencesBuilder obfuscateKeys(Object value) {
        return put(value);
    }

    public PreferencesBuilder obfuscateValue(Object value) {
        return put(value);
    }

    public PreferencesBuilder obfuscateValues(Object value) {
        return put(value);
    }

    public PreferencesBuilder password(Object value) {
        return put(value);
    }

    public PreferencesBuilder setAlias(Object value) {
        return put(value);
    }

    public PreferencesBuilder setApplication(Object value) {
        return put(value);
    }

    public PreferencesBuilder setArgumentKey(Object value) {
        return put(value);
    }

    public PreferencesBuilder setAutoCommit(Object value) {
        return put(value);
    }

    public PreferencesBuilder setAutoCreate(Object value) {
        return put(value);
    }

    public PreferencesBuilder setAutoSave(Object value) {
        return put(value);
    }

    public PreferencesBuilder setAutoSync(Object value) {
        return put(value);
    }

    public PreferencesBuilder setCommit(Object value) {
        return put(value);
    }

    public PreferencesBuilder setCommitOnApply(Object value) {
        return put(value);
    }

    /**
     * The value is still sorted by type, so setContext("x") sets the file name if no String came
     * earlier.
     */
    public PreferencesBuilder setContext(Object value) {
        return put(value);
    }

    public PreferencesBuilder setCreateIfMissing(Object value) {
        return put(value);
    }

    public PreferencesBuilder setDecrypted(Object value) {
        return put(value);
    }

    public PreferencesBuilder setDefaultKey(Object value) {
        return put(value);
    }

    public PreferencesBuilder setCached(Object value) {
        return put(value);
    }

    public PreferencesBuilder setEditable(Object value) {
        return put(value);
    }

    /**
     * setEncryptKeys(true) passes a Boolean, which put ignores, leaving both fields unchanged.
     */
    public PreferencesBuilder setEncryptKeys(Object value) {
        return put(value);
    }

    public PreferencesBuilder setEncryptValues(Object value) {
        return put(value);
    }

    public PreferencesBuilder setEncrypted(Object value) {
        return put(value);
    }

    public PreferencesBuilder setEncryptionKey(Object value) {
        return put(value);
    }

    public PreferencesBuilder setFallbackKey(Object value) {
        return put(value);
    }

    public PreferencesBuilder setFileKey(Object value) {
        return put(value);
    }

    /**
     * Any String given earlier in the chain wins over the one passed here.
     */
    public PreferencesBuilder setFileName(Object value) {
        return put(value);
    }

    public PreferencesBuilder setKey(Object value) {
        return put(value);
    }

    public PreferencesBuilder setKeyAlias(Object value) {
        return put(value);
    }

    public PreferencesBuilder setKeyExists(Object value) {
        return put(value);
    }

    public PreferencesBuilder setKeyName(Object value) {
        return put(value);
    }

    public PreferencesBuilder setKeyScheme(Object value) {
        return put(value);
    }

    /**
     * build() always uses MODE_PRIVATE, so an Integer mode passed here is dropped by put.
     */
    public PreferencesBuilder setMode(Object value) {
        return put(value);
    }

    /**
     * Counts as the file name only if no String was passed before it in the chain.
     */
    public PreferencesBuilder setName(Object value) {
        return put(value);
    }

    /**
     * A String passed here before the file name would itself become the file name, since put looks
     * only at type and order.
     */
    public PreferencesBuilder setPassword(Object value) {
        return put(value);
    }

    public PreferencesBuilder setPersistent(Object value) {
        return put(value);
    }

    public PreferencesBuilder setPrefName(Object value) {
        return put(value);
    }

    public PreferencesBuilder setPreferenceKey(Object value) {
        return put(value);
    }

    public PreferencesBuilder setPreferenceName(Object value) {
        return put(value);
    }

    public PreferencesBuilder setPreferencesFileName(Object value) {
        return put(value);
    }

    public PreferencesBuilder setPreferencesName(Object value) {
        return put(value);
    }

    public PreferencesBuilder setPrefix(Object value) {
        return put(value);
    }

    public PreferencesBuilder setPrefsName(Object value) {
        return put(value);
    }

    public PreferencesBuilder setPrimaryFlag(Object value) {
        return put(value);
    }

    public PreferencesBuilder setPrimaryOption(Object value) {
        return put(value);
    }

    public PreferencesBuilder setPrivate(Object value) {
        return put(value);
    }

    public PreferencesBuilder setPrivateMode(Object value) {
        return put(value);
    }

    public PreferencesBuilder setReadOnly(Object value) {
        return put(value);
    }

    public PreferencesBuilder setSalt(Object value) {
        return put(value);
    }

    public PreferencesBuilder setSecondaryFlag(Object value) {
        return put(value);
    }

    public PreferencesBuilder setSecondaryOption(Object value) {
        return put(value);
    }

    public PreferencesBuilder setSecret(Object value) {
        return put(value);
    }

    public PreferencesBuilder setSecure(Object value) {
        return put(value);
    }

    public PreferencesBuilder setSource(Object value) {
        return put(value);
    }

    public PreferencesBuilder setStoreMode(Object value) {
        return put(value);
    }

    public PreferencesBuilder setStrict(Object value) {
        return put(value);
    }

    public PreferencesBuilder setUseEncryptedValues(Object value) {
        return put(value);
    }

    public PreferencesBuilder setUseSecureStorage(Object value) {
        return put(value);
    }

    public PreferencesBuilder setValueAlias(Object value) {
        return put(value);
    }

    public PreferencesBuilder setValueKey(Object value) {
        return put(value);
    }

    public PreferencesBuilder setValueName(Object value) {
        return put(value);
    }

    /**
     * Adding another setter needs only the same single call to put to behave like the rest.
     */
    public PreferencesBuilder setValueScheme(Object value) {
        return put(value);
    }
}
