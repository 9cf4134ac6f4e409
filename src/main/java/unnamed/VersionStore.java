package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The versionCode the app last started with, so the first start after an install or upgrade is known. */
public class VersionStore {
    private final SharedPreferences store;

    private VersionStore(Context context) {
        store = context.getSharedPreferences("version_store", Context.MODE_PRIVATE);
    }

    public static VersionStore getInstance(Context context) {
        return new VersionStore(context);
    }

    public int getStoredVersion() {
        return store.getInt("version", 0);
    }

    public void setStoredVersion(int version) {
        store.edit().putInt("version", version).commit();
    }
}
