/*
 * Reads a 32-byte random value, stored as Base64 text, from a private preferences file named after
 * the package plus ".keys". The first call that finds none generates and stores it, and later
 * calls return the stored text unchanged.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

/** A random secret made once per install and kept in the package's private key file. */
public class CryptoKeyProvider {
    private final SharedPreferences store;

    private CryptoKeyProvider(Application application, String packageName) {
        store = application.getSharedPreferences(packageName + ".keys", Context.MODE_PRIVATE);
    }

    public static CryptoKeyProvider getInstance(Application application, String packageName) {
        // Each call builds a new instance over the same file, so instances share the value through
        // the stored preferences, not through a field.
        return new CryptoKeyProvider(application, packageName);
    }

    public static CryptoKeyProvider forPackage(Application application, String packageName) {
        return getInstance(application, packageName);
    }

    public String getKey() throws GeneralSecurityException, IOException {
        String key = store.getString("key", null);
        if (key == null) {
            byte[] bytes = new byte[32];
            SecureRandom.getInstance("SHA1PRNG").nextBytes(bytes);
            // NO_WRAP adds no line breaks, so 32 bytes encode to one 44-character string, since
            // ceil(32 / 3) groups of 4 characters gives 44.
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // commit() writes synchronously, so the value is stored before this call returns it.
            store.edit().putString("key", key).commit();
        }
        return key;
    }
}
