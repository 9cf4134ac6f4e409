package h2h.telenor.toolkit.campus;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import h2h.telenor.toolkit.R;

import unnamed.AppConstants;
import unnamed.AppUtils;

/** Signs an employee of the seed in, storing what the sign-in stores for the screens to read. */
final class CampusSession {
    private CampusSession() {
    }

    static void signIn(String empCode) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppConstants.appContext = app;
        String id = empCode.substring(1);
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        prefs.edit().putString("EmpCode", empCode).putString("EmpID", id).putString("Salt", "s" + id)
                .putString("AuthToken", "token-" + empCode.toLowerCase()).commit();
        AppUtils.authToken = "token-" + empCode.toLowerCase();
    }
}
