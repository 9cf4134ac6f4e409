/*
 * Routes a tapped push notification to the screen it concerns. onCreate reads the encrypted
 * preferences and sets the auth token, app context and secret key in static fields. It then
 * branches on NotificationType: medical requests open an OPD or IPD claim detail at once and
 * finish, while every other type starts AuthTask. AuthTask shows a progress dialog, posts the
 * employee JSON to the pending-action service off the main thread, then parses and merges the TAF
 * and BAF lists and shows a detail fragment or a vote survey. The static response field carries
 * the reply between the threads.
 */
package h2h.telenor.toolkit.gcmnotification;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Surveys.WebViewSurveys;
import h2h.telenor.toolkit.entities.PendingTAFEntity;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimDetail;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimDetailIPD;
import h2h.telenor.toolkit.medicalclaim.OpdClaimModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BafDetailFragment;
import unnamed.CryptoKeyProvider;
import unnamed.ExpenseClaimDetailFragment;
import unnamed.HttpApi;
import unnamed.JsonUtils;
import unnamed.PreferencesBuilder;
import unnamed.TafDetailFragment;

public class NotificationHandler extends AppCompatActivity {

    public static final String TAG = "NotificationHandler";
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static: doInBackground writes it and onPostExecute reads it. It outlives this activity,
     * which is why each task sets it to null before its request.
     */
    public static String response;
    public List<PendingTAFEntity> actionStatusObj = new ArrayList<>();
    public List<PendingTAFEntity> actionStatusObj2 = new ArrayList<>();
    /**
     * Static merged list with TAF entries first, then BAF. The detail lookups scan it in that
     * order and take the first match.
     */
    public static List<PendingTAFEntity> actionStatusObj3 = new ArrayList<>();
    public ListView listView;
    public ProgressDialog pd;
    /**
     * Set to true on every creation; nothing in this class resets it.
     */
    public static boolean initialized;

    /**
     * Set when the task starts and cleared in onCancelled. onPostExecute routes only while it is
     * non-null.
     */
    public AuthTask mAuthTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initialized=true;

        setContentView(R.layout.activity_notification_handler);

        this.getSupportActionBar().hide();

        //Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Notification Handler Screen");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "App Start");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);

        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setContext(getApplication());
        preferencesBuilder.setSecure(true);
        preferencesBuilder.setPrivateMode(true);
        preferencesBuilder.setFileName(getString(R.string.preference_file_key));
        preferencesBuilder.setKey(AppConstants.getPrefKey(getApplication()));
        SharedPreferences preferences =preferencesBuilder.build();
        try {
            // Both holders get the same token, which is null when none is stored.
            AppUtils.authToken = AppConstants.authToken = preferences.getString("AuthToken", null);
            AppConstants.appContext=getApplication();
            CryptoKeyProvider keyProvider = CryptoKeyProvider.forPackage(getApplication(), AppConstants.appContext.getPackageName());
            // The context and secret key are in place before the task below is created.
            AppConstants.secretKey=keyProvider.getKey();

            // The JSON is built by concatenation. Example: EmpID "042", EmpCode "E7" and Salt "ab"
            // give {"EmpID":"42","EmpCode":"E7" ,"Salt": "ab"}, since parseInt drops the leading
            // zero. A missing or non-numeric EmpID makes parseInt throw, so the catch runs and no
            // task starts.
            final String myData = "{\"EmpID\":\"" + Integer.parseInt(preferences.getString("EmpID", null)) + "\",\"EmpCode\":\"" + preferences.getString("EmpCode", null) + "\" ," +
                    "\"Salt\": \"" + preferences.getString("Salt", null) + "\"" + "}";

            // Every type that does not contain "Medical Request" goes through the server lookup. A
            // missing NotificationType extra throws and ends in the catch.
            if(!getIntent().getExtras().getString("NotificationType").contains("Medical Request")) {
                mAuthTask = new AuthTask(myData);
                mAuthTask.execute((Void) null);
            }
            else
            {
                String myMedicalTypeData=getIntent().getExtras().getString("NotificationSubType");
                String myMedicalDockNo=getIntent().getExtras().getString("NotificationId");
                String myMedicalClaimStatus=getIntent().getExtras().getString("NotifyStatus");
                // Only the exact subtype "OPD" opens the OPD detail; any other subtype opens the
                // IPD detail. Both screens get NotificationId as the claim id.
                if(myMedicalTypeData.contentEquals("OPD")) {
                    OpdClaimModel opdClaimModel = new OpdClaimModel();
                    opdClaimModel.setCLAIM_ID(myMedicalDockNo);
                    Intent intent = new Intent(this, MedicalClaimDetail.class);
                    intent.putExtra("opdclaimModel", opdClaimModel);
                    intent.putExtra("isPush", true);
                    intent.putExtra("claimStatus", myMedicalClaimStatus);
                    intent.putExtra("claimType", myMedicalTypeData);
                    startActivity(intent);
                }
                else
                {
                    OpdClaimModel opdClaimModel = new OpdClaimModel();
                    opdClaimModel.setCLAIM_ID(myMedicalDockNo);
                    Intent intent = new Intent(this, MedicalClaimDetailIPD.class);
                    intent.putExtra("opdclaimModel", opdClaimModel);
                    intent.putExtra("isPush", true);
                    intent.putExtra("claimStatus", myMedicalClaimStatus);
                    intent.putExtra("claimType", myMedicalTypeData);
                    startActivity(intent);
                }
                // Finishing removes this routing screen, so Back skips past it.
                finish();
            }
        } catch (Exception ex) {
            // Every setup exception ends here and goes no further. The activity stays on its empty
            // layout with no dialog.
            String errors = ex.toString();
        }
    }

    /**
     * Runs the pending-action lookup. onPreExecute shows the dialog, doInBackground posts
     * requestBody, and onPostExecute routes on the main thread.
     */
    public class AuthTask extends AsyncTask<Void, Void, Boolean> {

        public final String requestBody;

        public AuthTask(String data) {
            requestBody = data;
        }

        @Override
        public Boolean doInBackground(Void... params) {

            try {


                // A task cancelled before its request returns false without calling the service.
                if (isCancelled()) {
                    return Boolean.FALSE;
                }
                // Clearing first makes a failed request report false instead of reusing an earlier
                // reply.
                response = null;
                HttpApi api = new HttpApi();
                String url = getString(R.string.taf_service_ref) +
                        getString(R.string.method_get_pending_action_list);
                String responseString = api.postJsonWithTimeouts(url, requestBody);
                if (NotificationHandler.this != null) {
                    response = responseString;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Success only means that some reply text arrived; its content is checked later.
            if (response != null) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Routing happens only on success. The dialog is dismissed at the end in every case.
            if (success && mAuthTask != null) {

                try {

                    ObjectMapper objectMapper = new ObjectMapper();
                    JsonNode rootNode = objectMapper.readTree(response);

                    // path() gives a missing node rather than null for an absent key. A list
                    // counts as empty when its text equals "[]".
                    JsonNode tafPendingActionList = rootNode.path("TafPendingActionList");
                    JsonNode bafPendingActionList = rootNode.path("BafPendingActionList");

                    // When both lists are "[]", only a vote notification is routed; otherwise only
                    // the dialog is dismissed.
                    if (getIntent().getExtras().getString("NotificationType").contains("Telenor Vote") || (tafPendingActionList != null && !tafPendingActionList.toString().equals("[]")) || (bafPendingActionList != null && !bafPendingActionList.toString().equals("[]"))) {
                        try {
                            // Both lists are parsed even for a vote. A parse failure in either one
                            // skips all routing below.
                            actionStatusObj = new ArrayList<PendingTAFEntity>(Arrays.asList(
                                    JsonUtils.fromJson2(rootNode.path("TafPendingActionList").toString(), PendingTAFEntity[].class)));
                            actionStatusObj2 = new ArrayList<PendingTAFEntity>(Arrays.asList(
                                    JsonUtils.fromJson2(rootNode.path("BafPendingActionList").toString(), PendingTAFEntity[].class)));
                            // Cleared before the refill, so entries from an earlier notification
                            // do not stay in the static list.
                            actionStatusObj3.clear();
                            actionStatusObj3.addAll(actionStatusObj);
                            actionStatusObj3.addAll(actionStatusObj2);

                            if (getIntent().getExtras() != null) {
                                // The vote branch reads the extra "url". When it is null nothing
                                // opens and only the dialog closes.
                                String url = getIntent().getExtras().getString("url");
                                String message = "Notification URL: " + url;
                                // The branches are tried in this order, so a type containing
                                // several of these phrases takes the first matching branch.
                                if (getIntent().getExtras().getString("NotificationType").contains("Telenor Vote")) {
                                    if (url != null) {
                                        Intent intent = new Intent(NotificationHandler.this, WebViewSurveys.class);
                                        intent.putExtra("url", url);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else if (getIntent().getExtras().getString("NotificationType").contains("Expense Claim")) {
                                    int pos = 0;
                                    String processId = "", tastkId = "";
                                    Fragment myFragement = null;
                                    String tafID = getIntent().getExtras().getString("NotificationId");
                                    // Finds the first entry whose Requestid equals NotificationId,
                                    // ignoring case. Example: "abc" matches "ABC". With no match,
                                    // processId and taskId stay "" and the fragment still opens.
                                    for (pos = 0; pos < actionStatusObj3.size(); pos++) {
                                        if (tafID.equalsIgnoreCase(actionStatusObj3.get(pos).Requestid)) {
                                            processId = actionStatusObj3.get(pos).Instanceid;
                                            tastkId = actionStatusObj3.get(pos).Taskid;
                                            break;
                                        }
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putString("ExpenseID", getIntent().getExtras().getString("NotificationId"));
                                    bundle.putString("processId", processId);
                                    bundle.putString("taskId", tastkId);
                                    myFragement = new ExpenseClaimDetailFragment();
                                    myFragement.setArguments(bundle);
                                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                    // Replaces whatever frameLayout holds. commit() schedules the
                                    // change; it does not run immediately.
                                    ft.replace(R.id.frameLayout, myFragement);
                                    ft.commit();
                                } else if (getIntent().getExtras().getString("NotificationType").contains("TAF Request")) {
                                    // Same lookup as the expense branch, but only the instance id
                                    // is passed, alongside the id under the key TafID.
                                    int pos = 0;
                                    String processId = "";
                                    Fragment myFragement = null;
                                    String tafID = getIntent().getExtras().getString("NotificationId");
                                    for (pos = 0; pos < actionStatusObj3.size(); pos++) {
                                        if (tafID.equalsIgnoreCase(actionStatusObj3.get(pos).Requestid)) {
                                            processId = actionStatusObj3.get(pos).Instanceid;
                                            break;
                                        }
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putString("TafID", getIntent().getExtras().getString("NotificationId"));
                                    bundle.putString("processId", processId);
                                    myFragement = new TafDetailFragment();
                                    myFragement.setArguments(bundle);
                                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                    ft.replace(R.id.frameLayout, myFragement);
                                    ft.commit();
                                } else if (getIntent().getExtras().getString("NotificationType").contains("Event Banquet")) {

                                    // Also searches the merged list, and passes the id under the
                                    // key BafId.
                                    int pos = 0;
                                    String processId = "";
                                    Fragment myFragement = null;
                                    String tafID = getIntent().getExtras().getString("NotificationId");
                                    for (pos = 0; pos < actionStatusObj3.size(); pos++) {
                                        if (tafID.equalsIgnoreCase(actionStatusObj3.get(pos).Requestid)) {
                                            processId = actionStatusObj3.get(pos).Instanceid;
                                            break;
                                        }
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putString("BafId", getIntent().getExtras().getString("NotificationId"));
                                    bundle.putString("processId", processId);
                                    myFragement = new BafDetailFragment();
                                    myFragement.setArguments(bundle);
                                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                    ft.replace(R.id.frameLayout, myFragement);
                                    ft.commit();
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Runs on every outcome, including failure.
            if (pd != null) {
                pd.dismiss();
            }
        }

        @Override
        public void onCancelled() {
            // After cancel() this runs instead of onPostExecute.
            mAuthTask = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // setCancelable(false) below stops Back and outside taps from cancelling the dialog,
            // so this listener fires only when cancel() is called on the dialog directly.
            pd = new ProgressDialog(NotificationHandler.this);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mAuthTask != null)
                        mAuthTask.cancel(false);
                }
            });
            pd.setMessage("Loading");
            pd.setCancelable(false);
            pd.show();
        }
    }
}
