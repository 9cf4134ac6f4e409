/*
 * Splash screen that, when the stored app version is lower than the installed versionCode, sets
 * the shared AppConstants context and encryption key, resets the LoggedIn flag in encrypted
 * preferences and then saves the current version. It logs app-open and login events to Firebase
 * Analytics. If a plain preferences file holds an EmpCode and the launch intent carries a
 * NotificationType extra, it forwards the notification extras to NotificationHandler and finishes
 * at once. Otherwise it posts a Runnable that opens LoginActivity after 1000 ms, and onDestroy
 * removes that Runnable so it cannot fire after the activity is gone.
 */
package h2h.telenor.toolkit.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.gcmnotification.NotificationHandler;

import java.io.IOException;
import java.security.GeneralSecurityException;

import unnamed.AppConstants;
import unnamed.CryptoKeyProvider;
import unnamed.PreferencesBuilder;
import unnamed.VersionStore;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created during construction on the UI thread, so it posts to the main looper.
     */
    private final Handler handler = new Handler();
    private FirebaseAnalytics analytics;
    /**
     * Logs a login event, opens LoginActivity and finishes the splash so that back does not return
     * to it.
     */
    private final Runnable loginRunnable = new Runnable() {
        public void run() {
            Intent localIntent = new Intent(SplashActivity.this, LoginActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Login Screen Call");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Login Screen Loaded");
            analytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);

            // Brings an existing LoginActivity in the task to the front instead of stacking a new
            // one.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(localIntent);
            SplashActivity.this.finish();
        }
    };

    /**
     * Set to true in each onCreate; nothing in this class resets it.
     */
    public static boolean splashShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
        splashShown = true;

        // Any failure in the version check is printed and ignored, and the splash continues.
        try{
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionStored = VersionStore.getInstance(SplashActivity.this).getStoredVersion();
            int versionCurrent = pInfo.versionCode;
            // When the versions are equal, AppConstants is not set here.
            if(versionStored<versionCurrent) {
                AppConstants.appContext = getApplication();

                try {
                    // If the key cannot be obtained, the error is only printed and encryptionKey
                    // keeps its earlier value, which the preferences below still use.
                    AppConstants.encryptionKey = CryptoKeyProvider.getInstance(getApplication(), AppConstants.appContext.getPackageName())
                            .getKey();
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                PreferencesBuilder prefsBuilder = new PreferencesBuilder();
                prefsBuilder.setContext(AppConstants.appContext);
                prefsBuilder.setUseEncryptedValues(true);
                prefsBuilder.setUseSecureStorage(true);
                prefsBuilder.setFileName(getString(R.string.preference_file_key));
                prefsBuilder.setEncryptionKey(AppConstants.encryptionKey);
                SharedPreferences prefs = prefsBuilder.build();

                SharedPreferences.Editor preferences = prefs.edit();
                preferences.putInt("LoggedIn", 0);
                preferences.commit();
            }

            // Runs after the reset, so if anything above throws, this line is skipped and the
            // reset happens again on the next launch.
            VersionStore.getInstance(SplashActivity.this).setStoredVersion(versionCurrent);
        }
        catch (Exception e){
            e.printStackTrace();
        }

         setContentView(R.layout.activity_splash);
        // The theme must provide an action bar; without one this returns null and the call throws.
        getSupportActionBar().hide();

        Bundle bundle1 = new Bundle();
        bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "Splash Screen");
        bundle1.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "App Start");
        analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle1);


        // A separate, unencrypted preferences file; only whether it contains EmpCode is checked.
        SharedPreferences pref = getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);

        if (pref.contains("EmpCode")) {
            if (getIntent().getExtras() != null) {

                String fString = "Bundle ->>" + getIntent().getExtras();

                if (getIntent().getExtras() != null) {
                    fString = "NotificationType ->>" + getIntent().getExtras().containsKey("NotificationType");
                    // Without a NotificationType extra the code falls through to the delayed
                    // login.
                    if (getIntent().getExtras().getString("NotificationType") != null) {
                        String url = "";
                        String option ="";
                        if(getIntent().getExtras().getString("NotificationType").contains("Telenor Vote")) {
                            String json = getIntent().getExtras().getString("formURL");

                            // formURL holds an HTML anchor; the href part is the link to open
                            if(json != null)
                            {
                                // For <a href='P'>Q</a>, splitting on '> gives <a href='P and
                                // Q</a>, so url becomes P and option becomes Q. If the text has no
                                // '>, url is the whole string with the prefix removed and option
                                // is empty.
                                String[] parts = json.split("'>");
                                url = parts[0].replaceAll("<a href='","");
                                option = parts.length > 1 ? parts[1].replaceAll("</a>", "") : "";
                            }
                        }

                        Intent mainIntent = new Intent(SplashActivity.this, NotificationHandler.class);
                        // Only vote notifications with a formURL produce a url; other types are
                        // forwarded without one.
                        if(!url.isEmpty()){
                            mainIntent.putExtra("url",url);
                        }
                        // Extras absent from the launch intent are passed on as null strings.
                        mainIntent.putExtra("NotifyStatus", getIntent().getExtras().getString("NotifyStatus"));
                        mainIntent.putExtra("NotificationSubType", getIntent().getExtras().getString("NotificationSubType"));
                        mainIntent.putExtra("NotificationType", getIntent().getExtras().getString("NotificationType"));
                        mainIntent.putExtra("NotificationId", getIntent().getExtras().getString("NotificationId"));


                        startActivity(mainIntent);
                        // Returning here means no login is scheduled, so NotificationHandler alone
                        // decides what follows.
                        finish();
                        return;
                    }
                }
            }

            // Both branches open login after the same one-second delay.
            scheduleLogin(1000);
        }
        else{

            scheduleLogin(1000);
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending Runnable keeps it from starting LoginActivity after the splash is
        // destroyed.
        handler.removeCallbacks(loginRunnable);
        super.onDestroy();
    }


    private void scheduleLogin(final int delayTime) {
        // Removing first means at most one login Runnable is ever pending.
        handler.removeCallbacks(loginRunnable);
        handler.postDelayed(loginRunnable, delayTime);
    }
}
