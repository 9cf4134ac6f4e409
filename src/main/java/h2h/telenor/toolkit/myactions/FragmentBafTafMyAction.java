/*
 * Loads the signed-in employee's pending TAF and BAF actions and shows them in a list with a
 * count. onCreateView reads the employee ID, code and salt from encrypted preferences, builds a
 * JSON body, styles the DashboardActivity action bar and starts PendingActionsTask. The task posts
 * the body in the background and stores the reply in the static response field. Its onPostExecute
 * parses that reply with Jackson, drops BAF entries whose process name is "Expense Claim", and
 * merges TAF then BAF entries into the static actionStatusObj3 that backs the adapter. The host
 * must implement FragmentInteractionListener, and the progress dialog is dismissed after results
 * arrive or when the view is destroyed.
 */
package h2h.telenor.toolkit.myactions;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.PendingTAFEntity;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PendingTafAdapter;
import unnamed.PreferencesBuilder;
import unnamed.HttpApi;
import unnamed.AppConstants;
import unnamed.JsonUtils;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link FragmentBafTafMyAction.FragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link FragmentBafTafMyAction#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentBafTafMyAction extends Fragment {
    // the fragment initialization parameters
    public static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String ARG_PARAM2 = "param2";
    /**
     * The load currently in flight. onPostExecute parses only while this is non-null, and
     * onCancelled clears it.
     */
    public PendingActionsTask mAuthTask = null;
    public ProgressDialog pd;
    /**
     * Static, so the raw reply from the latest load is shared by every instance of this fragment.
     */
    public static String response;
    public Spinner mSpinner;
    public TextView mPendingActionCount;
    public static String TicketID;
    public TextView mtextViewTicketID;
    public TextView mTaskid;
    public TextView mProcessname;
    public TextView mInstanceid;
    public TextView mTaskdate;
    public TextView mRequestdate;
    public TextView mRequestid;
    public TextView mRequestedby;

    public ListView listView;
    public TextView tvEmpty;


    public String mParam1;
    public String mParam2;

    public FragmentInteractionListener mListener;
    /**
     * actionStatusObj holds the parsed TAF entries and actionStatusObj2 the parsed BAF entries.
     * Both are replaced on each successful parse.
     */
    public List<PendingTAFEntity> actionStatusObj = new ArrayList<PendingTAFEntity>();
    public List<PendingTAFEntity> actionStatusObj2 = new ArrayList<PendingTAFEntity>();

    /**
     * The combined list shown in the list view. Being static, it outlives the fragment and is
     * shared between instances.
     */
    public static List<PendingTAFEntity> actionStatusObj3 = new ArrayList<PendingTAFEntity>();

    public FragmentBafTafMyAction() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentBafTafMyAction.
     */
    public static FragmentBafTafMyAction newInstance(String param1, String param2) {
        FragmentBafTafMyAction fragment = new FragmentBafTafMyAction();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails immediately with a
        // RuntimeException.
        if (context instanceof FragmentInteractionListener) {
            mListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Does nothing after onDetach has cleared the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_baf_taf_my_action, container, false);
        listView = (ListView) v.findViewById(R.id.listViewPendingTAf);
        //Find fields
        mPendingActionCount = (TextView) v.findViewById(R.id.textCountOfActionPending);

        mtextViewTicketID = (TextView) v.findViewById(R.id.textViewTicketID);
        mProcessname = (TextView) v.findViewById(R.id.textViewProcessName);
        mRequestdate = (TextView) v.findViewById(R.id.textViewRequestdate);
        mRequestedby = (TextView) v.findViewById(R.id.textViewRequestby);
        mTaskdate = (TextView) v.findViewById(R.id.textViewTaskdate);
        mTaskid = (TextView) v.findViewById(R.id.textViewActionTafId);
        mInstanceid = (TextView) v.findViewById(R.id.textViewInstanceid);
        tvEmpty = (TextView) v.findViewById(R.id.empty);
        //Fill fields
        PreferencesBuilder mSharedPreference = new PreferencesBuilder();
        mSharedPreference.setMode(AppConstants.PREF_MODE);
        mSharedPreference.setEncrypted(true);
        mSharedPreference.setSecure(true);
        mSharedPreference.setFileName(getString(R.string.preference_file_key));
        mSharedPreference.setKey(AppConstants.PREF_KEY);

        // The builder's mode, encryption, file name and key settings determine which stored
        // preferences are read.
        SharedPreferences preferences = mSharedPreference.build();

        // Round-tripping through int normalizes the ID, for example "0042" becomes "42". A missing
        // EmpID yields null, and Integer.parseInt throws NumberFormatException out of
        // onCreateView.
        String userId = Integer.toString(Integer.parseInt(preferences.getString("EmpID", null)));
        String empCode = preferences.getString("EmpCode", null);
        String salt = preferences.getString("Salt", null);
        // The values are concatenated straight into the body, for example
        // {"EmpID":"42","EmpCode":"<code>" ,"Salt": "<salt>"}.
        String testPostJsonBody = "{\"EmpID\":\"" + userId + "\",\"EmpCode\":\"" + empCode + "\" ,\"Salt\": \"" + salt +"\"}";

        ((DashboardActivity)getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "Pending Actions" + "</font>"));
        ((DashboardActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.medical_claim_header_light_color)));


        // A new load starts every time the view is created. onDestroyView cancels it.
        mAuthTask = new PendingActionsTask(testPostJsonBody);
        mAuthTask.execute((Void) null);




        return v;
    }

    @Override
    public void onDestroyView() {
        // cancel(false) does not interrupt the HTTP call. It makes onCancelled run instead of
        // onPostExecute, so a destroyed view is not filled.
        super.onDestroyView();
        if (mAuthTask != null) {
            mAuthTask.cancel(false);
        }
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes onButtonPressed a no-op until the next attach.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface FragmentInteractionListener {
        void onInteraction(Uri uri);
    }

    /**
     * Fetches the pending TAF and BAF actions and shows them in the list.
     */
    public class PendingActionsTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * The JSON body posted to the pending-actions endpoint.
         */
        public final String requestBody;

        public PendingActionsTask(String _requestBody1) {
            this.requestBody = _requestBody1;

        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                // Bails out if cancellation arrived before the background work began.
                if (isCancelled()) {
                    return false;
                }

                HttpApi httpApi = new HttpApi();


                // The endpoint is the service base from one string resource followed by the method
                // path from another.
                String url = getString(R.string.taf_service_ref) + getString(R.string.method_get_pending_action_list);


                // This local shadows the static field. An exception returns false, so the check
                // below only runs after the static field has been set by this load.
                String response = httpApi.postJsonWithTimeouts(url, requestBody);

                if (FragmentBafTafMyAction.this != null) {
                    // onPostExecute parses this static copy, not the local value.
                    FragmentBafTafMyAction.response = response;

                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // Any non-null reply counts as success, whatever its content.
            if (response != null) {
                return true;
            } else {
                return false;
            }

        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            if (success) {
                // A task whose reference was cleared by onCancelled skips parsing but still
                // dismisses the dialog.
                if (mAuthTask != null) {
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        JsonNode rootNode = objectMapper.readTree(response);

                        // path() returns a missing node rather than null for an absent key, so the
                        // isEmpty checks below do not throw and treat a missing array as empty.
                        JsonNode tafNode = rootNode.path("TafPendingActionList");
                        JsonNode bafNode = rootNode.path("BafPendingActionList");
                        JsonNode tafCount = rootNode.path("TotalTAFPending");
                        JsonNode bafCount = rootNode.path("TotalBAFPending");

                        int totalTafCount = tafCount.asInt();
                        int totaBafCount = bafCount.asInt();

                        if (!(tafNode == null & bafNode == null)) {
                            int listSize = tafNode.size();
                        }
                        // Clears the previous load's entries and shows 0 before any refill.
                        actionStatusObj3.clear();
                        mPendingActionCount.setText(String.valueOf(actionStatusObj3.size()));
                        // The list and count are refilled only when at least one array has entries.
                        // Otherwise they stay empty.
                        if (!tafNode.isEmpty() || !bafNode.isEmpty()) {

                            try {

                                // If parsing fails, the combined list stays empty, the count stays
                                // 0, and the adapter is still set below.
                                actionStatusObj = new ArrayList<PendingTAFEntity>(Arrays.asList(JsonUtils.fromJson2(rootNode.path("TafPendingActionList").toString(), PendingTAFEntity[].class)));
                                // The BAF array is parsed the same way. A failure here leaves the
                                // combined list cleared and the count at 0.
                                actionStatusObj2 = new ArrayList<PendingTAFEntity>(Arrays.asList(JsonUtils.fromJson2(rootNode.path("BafPendingActionList").toString(), PendingTAFEntity[].class)));
                                // Cleared again so the list holds exactly this load's entries.
                                actionStatusObj3.clear();

                                // After a removal, i-- re-checks the element that shifted into
                                // slot i. For example, [A, EC, EC, B] becomes [A, B].
                                for (int i = 0; i < actionStatusObj2.size(); i++) {
                                    PendingTAFEntity object = actionStatusObj2.get(i);
                                    if ("Expense Claim".equalsIgnoreCase(object.Processname)) {
                                        actionStatusObj2.remove(i);
                                        i--;
                                    }
                                }
                                // TAF entries come first and filtered BAF entries follow, which
                                // sets the order the adapter shows.
                                actionStatusObj3.addAll(actionStatusObj);
                                actionStatusObj3.addAll(actionStatusObj2);
                                mPendingActionCount.setText(String.valueOf(actionStatusObj3.size()));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The adapter holds the static list itself, so later clears and
                            // additions affect what it displays.
                            PendingTafAdapter dataAdapter = new PendingTafAdapter(getContext(),
                                    R.layout.approve_reject_list_item, actionStatusObj3);
                            listView.setAdapter(dataAdapter);

                        }
                        if (actionStatusObj3.isEmpty()) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Dismissed whether or not the load succeeded.
            if (pd != null) {
                pd.dismiss();
            }
        }

        @Override
        public void onCancelled() {
            // Cleared only while the field still points at this task, so a newer task's reference
            // survives.
            if (mAuthTask == this) {
                mAuthTask = null;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created per run. Because it is not cancelable, back presses do not
            // dismiss it. If it is ever cancelled, the listener cancels the load.
            pd = new ProgressDialog(getContext());
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mAuthTask != null) {
                        mAuthTask.cancel(false);
                    }
                }
            });
            pd.setMessage("Loading");
            pd.setCancelable(false);
            pd.show();
        }
    }
}
