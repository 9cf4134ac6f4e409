/*
 * Handles sign-in. onCreate loads the install's preference key into AppConstants, then either
 * skips straight to the dashboard or shows the form. attemptLogin checks the fields and starts
 * LoginTask, which posts the e-mail and password in the background. On the main thread it then
 * parses the reply, writes the session through session() and calls openDashboard. session() must
 * only run after the key has been loaded, because it passes that key to PreferencesBuilder as the
 * password.
 */
package h2h.telenor.toolkit.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.ServiceResponse.ServiceResponseAdapterStatus;
import h2h.telenor.toolkit.entities.LoginEntitiy;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.CryptoKeyProvider;
import unnamed.HttpApi;
import unnamed.PreferencesBuilder;
import unnamed.StatusResponse;

/**
 * Signs the employee in. The backend checks the e-mail and password; on success the session that
 * every other screen reads is stored (EmpCode, EmpID, Salt_Simple, Salt, UserId, AuthToken,
 * EmpName, EmpEmail, LoggedIn) and the dashboard opens. A stored session with LoggedIn 1 goes
 * straight on; SplashActivity sets it to 0 on the first start after an install or upgrade.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText emailView;
    private EditText passwordView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These statics are set first because session() below reads AppConstants.encryptionKey. If
        // fetching the key throws, the exception is only printed and the key keeps its previous
        // value.
        AppConstants.appContext = getApplication();
        try {
            AppConstants.encryptionKey = CryptoKeyProvider.getInstance(getApplication(), getPackageName()).getKey();
            AppConstants.secretKey = AppConstants.encryptionKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences prefs = session();
        // Skipping the form needs both LoggedIn equal to 1 and a stored EmpCode. The return
        // prevents the login layout from being built.
        if (prefs.getInt("LoggedIn", 0) == 1 && prefs.getString("EmpCode", null) != null) {
            openDashboard(prefs);
            return;
        }
        setContentView(R.layout.activity_login);
        emailView = (EditText) findViewById(R.id.email);
        passwordView = (EditText) findViewById(R.id.password);
        progressBar = (ProgressBar) findViewById(R.id.login_activity_progressbar);
        Button signIn = (Button) findViewById(R.id.email_sign_in_button);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
    }

    /**
     * Each call builds a fresh SharedPreferences with keys and values encrypted under
     * encryptionKey, backed by the preference_file_key file.
     */
    private SharedPreferences session() {
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setContext(getApplication());
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setPassword(AppConstants.encryptionKey);
        return builder.build();
    }

    private void attemptLogin() {
        // The e-mail is trimmed but the password is not, so spaces typed in the password are sent
        // as they are.
        String email = emailView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(email)) {
            emailView.setError("This field is required");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordView.setError("This field is required");
            return;
        }
        // The progress bar is hidden again in onPostExecute, on both success and failure.
        progressBar.setVisibility(View.VISIBLE);
        new LoginTask(email, password).execute();
    }

    /**
     * Copies the stored token into the three static fields that other screens read. finish()
     * removes this screen so that back does not return to it.
     */
    private void openDashboard(SharedPreferences prefs) {
        AppUtils.authToken = prefs.getString("AuthToken", null);
        AppConstants.authToken = AppUtils.authToken;
        AppConstants.AUTH_TOKEN = AppUtils.authToken;
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }

    /** Lower-case hex digest of the simple salt, the employee code and today's date. */
    private String salt(String simpleSalt, String empCode) throws Exception {
        // The day uses the device's time zone, so the derived Salt differs from one calendar day
        // to the next.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The algorithm name comes from a string resource, and getBytes uses the platform default
        // charset.
        byte[] digest = MessageDigest.getInstance(getString(R.string.login_abc)).digest((simpleSalt + empCode + day).getBytes());
        StringBuilder out = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xFF gives each byte exactly two lower-case hex digits: byte -1 becomes
            // "ff" and byte 10 becomes "0a".
            out.append(String.format("%02x", b & 0xFF));
        }
        return out.toString();
    }

    private class LoginTask extends AsyncTask<Void, Void, String> {
        private final String email;
        private final String password;

        LoginTask(String email, String password) {
            this.email = email;
            this.password = password;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject body = new JSONObject();
                body.put("UserName", email);
                body.put("Password", password);
                // Runs off the main thread. Any exception makes the result null, which
                // onPostExecute reports as an unreachable server.
                return new HttpApi().postJsonWithTimeouts(getString(R.string.common_service_ref) + getString(R.string.method_login), body.toString());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            progressBar.setVisibility(View.GONE);
            if (response == null) {
                Toast.makeText(LoginActivity.this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                ServiceResponseAdapterStatus adapter = new ServiceResponseAdapterStatus();
                adapter.targetClass = LoginEntitiy.class;
                Gson gson = new GsonBuilder().registerTypeAdapter(StatusResponse.class, adapter).create();
                // The registered adapter turns the reply into a StatusResponse holding a
                // LoginEntitiy. Any exception from this parsing, or from salt() later, ends in the
                // catch's toast.
                LoginEntitiy entity = gson.fromJson(response, StatusResponse.class).getEntity();
                // Success needs both a non-null EmpCode and ErrMessage equal to "True" in any
                // letter case. Otherwise the server's ErrMessage, or a fallback text when it is
                // null, is shown on the password field.
                if (entity.getEmpCode() == null || !"True".equalsIgnoreCase(entity.getErrMessage())) {
                    passwordView.setError(entity.getErrMessage() != null ? entity.getErrMessage() : "Invalid e-mail or password");
                    return;
                }
                // The remaining fields are read by name from the reply's top level. optString
                // gives "" for any missing key.
                JSONObject reply = new JSONObject(response);
                SharedPreferences.Editor editor = session().edit();
                editor.putString("EmpCode", entity.getEmpCode());
                editor.putString("EmpID", reply.optString("EmpID"));
                editor.putString("UserId", reply.optString("UserId"));
                editor.putString("AuthToken", reply.optString("AuthToken"));
                editor.putString("EmpName", reply.optString("EmpName"));
                editor.putString("EmpEmail", reply.optString("EmpEmail"));
                editor.putString("Salt_Simple", entity.getEncryptSalt());
                editor.putString("Salt", salt(entity.getEncryptSalt(), entity.getEmpCode()));
                editor.putInt("LoggedIn", 1);
                // commit() writes synchronously, so the fresh session() opened by openDashboard
                // already sees AuthToken.
                editor.commit();
                openDashboard(session());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(LoginActivity.this, "Sign-in failed, please try again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
