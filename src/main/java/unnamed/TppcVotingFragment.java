/*
 * Runs the voting flow: when its view is created, it checks vote status on an AsyncTask, then
 * requests contestant details through RemoteRequest, whose result returns via onSuccessListener or
 * onErrorListener. An active contestant record opens ContestantDetailFragment with the record and
 * the vote flag; otherwise a dialog says voting has ended and clears the back stack. Credentials
 * come from encrypted preferences built in onCreate, which must run before any request. Both
 * requests share the progressDialog field, and detailShown makes a return to this fragment go
 * straight back.
 */
package unnamed;




import h2h.telenor.toolkit.tppc.Models.TPPCVoteInput;
import h2h.telenor.toolkit.tppc.Models.TPPCContestantDetailOutput;
import h2h.telenor.toolkit.tppc.Models.TPPCContestantDetailInput;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.main.DashboardActivity;

public class TppcVotingFragment extends Fragment implements View.OnClickListener, ResultCallback3 {
    public static final String TAG = TppcVotingFragment.class.getSimpleName();

    public View rootView;
    public LinearLayout splashLayout;
    public HttpApi voteService;
    public ProgressDialog progressDialog;
    public SharedPreferences preferences;
    public TPPCContestantDetailOutput contestantDetail;
    /**
     * Set once the detail fragment is committed; onViewCreated then presses back instead of
     * checking status again.
     */
    public boolean detailShown = false;
    /**
     * True only when the vote check answered 0; forwarded to the detail fragment.
     */
    public boolean voteAllowed = false;
    public final Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onClick(View v) {
        // A tap on the splash layout repeats only the contestant request, not the vote check.
        switch (v.getId()) {
            case R.id.ll_tppc_splash:
                onConsumeService();
                break;
            default:
                break;
        }
    }

    public void initUI() {
        splashLayout = (LinearLayout) rootView.findViewById(R.id.ll_tppc_splash);
        splashLayout.setOnClickListener(this);

        // Cancelable dialog used until CheckVoteTask replaces the field with a non-cancelable one;
        // onConsumeService shows whichever dialog the field then holds.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Please wait");

    }

    public void onConsumeService() {
        progressDialog.show();
        TPPCContestantDetailInput payload = new TPPCContestantDetailInput();
        // A key that was never stored yields null, which is sent as is.
        payload.setEmpCode(preferences.getString("EmpCode", null));
        payload.setEmpID(preferences.getString("EmpID", null));
        payload.setSalt(preferences.getString("Salt", null));
        String uri = getString(R.string.common_service_ref) + getString(R.string.method_get_contestants);
        new RemoteRequest(this, payload, uri);
    }

    @Override
    public void onErrorListener(TypedValue2 ex) {
        progressDialog.dismiss();
        if (getContext() != null) {
            Toast.makeText(getContext(), "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
        }
        try {
            // The error value is expected to be an Exception; any other type fails the cast and is
            // caught below.
            Exception e = (Exception) ex.getValue();
            if (e != null) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(TypedValue2 response) {
        progressDialog.dismiss();
        handleContestantResult(response);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }

        // Keys and values are both encrypted, under the resource file name and
        // AppConstants.prefsKey; every request reads EmpCode, EmpID and Salt from here.
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setContext(AppConstants.context);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setKey(AppConstants.prefsKey);
        preferences = builder.build();

        // DashboardActivity.toolbar is static, so this fragment needs that activity to have set it
        // before onCreate.
        DashboardActivity.toolbar.setTitle("TPPC Voting");
        DashboardActivity.toolbar.setBackground(new ColorDrawable(Color.parseColor("#3ab2e6")));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so initUI runs only once and the
        // listener is not attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tppc, container, false);
            initUI();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first display starts the vote check; a return after the detail screen was shown
        // posts a back press instead.
        if (!detailShown) {
            try {
                checkVoteStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Posting with zero delay defers onBackPressed until the current view-creation
            // callback has returned.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((DashboardActivity) getActivity()).onBackPressed();
                }
            }, 0);
        }
    }

    public final void handleContestantResult(TypedValue2 res) {
        contestantDetail = (TPPCContestantDetailOutput) res.getValue();
        // Only activeflag 1 counts as open voting; a null result or any other flag takes the
        // ended-voting branch.
        if (contestantDetail != null && contestantDetail.getActiveflag() == 1) {
            Fragment fragment = new ContestantDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("object_tppc_contestant_detail_output", contestantDetail);
            bundle.putBoolean("object_tppc_contestant_vote_output", voteAllowed);
            fragment.setArguments(bundle);
            try {
                if (getActivity().getSupportFragmentManager() != null) {
                    // If a fragment tagged with ContestantDetailFragment's simple name is already
                    // added, nothing is committed.
                    Fragment currentlyVisible = getActivity().getSupportFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());

                    if (currentlyVisible != null) {
                        try {
                            if (currentlyVisible.isAdded()) return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // Replaces the coordinator container and records the step on the back stack,
                    // so pressing back returns here and onViewCreated then sees detailShown.
                    ft.replace(R.id.coordinator, fragment);
                    ft.addToBackStack(fragment.getClass().getSimpleName());
                    ft.commit();
                    detailShown = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The dialog is posted 500 ms later on the main thread and is skipped if the fragment
            // has lost its context by then.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    if (getContext() == null) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("TPPC Voting has ended. Thank you");
                    builder.setTitle("TPPC Voting");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            // popBackStack is asynchronous, so the entry count stays fixed during
                            // the loop; with two entries, two pops are queued.
                            for (int i=0; i < fm.getBackStackEntryCount(); ++i) {
                                fm.popBackStack();
                            }
                        }
                    });
                    builder.show();
                }
            }, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DashboardActivity.toolbar.setTitle("TPPC Voting");
    }


    public class CheckVoteTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... strings) {
            String result = "";

            // EmpCode fills both employee-code fields of the request.
            TPPCVoteInput request = new TPPCVoteInput();
            request.setEmpcode(preferences.getString("EmpCode", null));
            request.setEmpcode2(preferences.getString("EmpCode", null));
            request.setEmpid(preferences.getString("EmpID", null));
            request.setSalt(preferences.getString("Salt", null));
            String uri = getString(R.string.common_service_ref) + getString(R.string.method_check_vote);
            voteService = new HttpApi();
            try {
                // Any failure is printed and leaves result at its initial empty value, which still
                // reaches parseVoteResponse.
                result = voteService.postJsonWithTimeouts(uri, JsonUtils.toJsonObject(request).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
        }


        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // A detached fragment only dismisses the dialog and does not start the contestant
            // request.
            if (!isAdded()) {
                progressDialog.dismiss();
                return;
            }
            parseVoteResponse(result);
        }
    }

    public final void parseVoteResponse(String value) {
        progressDialog.dismiss();
        // If parsing yields null, voteAllowed keeps its previous value and the contestant request
        // still runs.
        VoteResponse res = JsonUtils.fromJson2(value, VoteResponse.class);
        if (res != null) {
            voteAllowed = res.getVoteResponse() == 0 ? true : false;
        }

        onConsumeService();
    }

    public final void checkVoteStatus() {
        // doInBackground never reads the string argument.
        new CheckVoteTask().execute("");
    }
}
