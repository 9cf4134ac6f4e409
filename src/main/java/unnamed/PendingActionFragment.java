/*
 * Shows the signed-in employee's pending TAF and BAF actions. onCreateView reads the employee id,
 * code and salt from preferences, builds a JSON request and starts a PendingActionTask. The task
 * shows a non-cancelable progress dialog, posts the request on a background thread, and then on
 * the main thread fills the count label and a list backed by allPendingList. onDestroyView cancels
 * the task and dismisses the dialog, and onCancelled clears the fragment's task reference. The
 * host activity must implement FragmentInteractionListener and be a DashboardActivity.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class PendingActionFragment extends Fragment {

    /**
     * Kept so onDestroyView and the dialog's cancel listener can cancel the running request;
     * onCancelled resets it to null.
     */
    public PendingActionTask pendingTask = null;
    /**
     * Static, so one response string is shared by every instance of this fragment. doInBackground
     * reports success whenever its own task's response is non-null.
     */
    public static String pendingActionJson;
    /**
     * Created in the task's onPreExecute and dismissed after onPostExecute or when the view is
     * destroyed.
     */
    public ProgressDialog progressDialog;
    public TextView countTextView ;
    public TextView emptyTextView ;
    /**
     * tafPendingList and bafPendingList are replaced on each successful parse, and their contents
     * are then copied into allPendingList, which backs the list adapter.
     */
    public List<PendingTAFEntity> tafPendingList = new ArrayList<>();
    public List<PendingTAFEntity> bafPendingList = new ArrayList<>();
    public List<PendingTAFEntity> allPendingList = new ArrayList<>();


    public PendingActionFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any context that does not implement the listener throws a RuntimeException.
        if (context instanceof FragmentInteractionListener) {
            FragmentInteractionListener fragmentInteractionListener =
                    (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_list_view_myaction, container, false);
        // The count label and empty-state view are kept in fields because the task fills them
        // after the request returns.
        countTextView = (TextView) rootView.findViewById(R.id.textCountOfActionPending);

        TextView ticketId = (TextView) rootView.findViewById(R.id.textViewTicketID);
        TextView processName = (TextView) rootView.findViewById(R.id.textViewProcessName);
        TextView requestDate = (TextView) rootView.findViewById(R.id.textViewRequestdate);
        TextView requestedBy = (TextView) rootView.findViewById(R.id.textViewRequestby);
        TextView taskDate = (TextView) rootView.findViewById(R.id.textViewTaskdate);
        TextView actionTafId = (TextView) rootView.findViewById(R.id.textViewActionTafId);
        TextView instaceid = (TextView) rootView.findViewById(R.id.textViewInstanceid);
        emptyTextView = (TextView) rootView.findViewById(R.id.empty);


        PreferencesBuilder preferencesBuilder=new PreferencesBuilder();
        preferencesBuilder.setApplication(AppConstants.application);
        preferencesBuilder.obfuscateValue(true);
        preferencesBuilder.obfuscateKey(true);
        preferencesBuilder.setFileName(getString(R.string.preference_file_key));
        preferencesBuilder.setSecret(AppConstants.secret);

        SharedPreferences securedSharedPref =preferencesBuilder.build();
        // EmpID is stored as a string; parseInt throws NumberFormatException if it is missing or
        // not numeric.
        int id = Integer.parseInt(securedSharedPref.getString("EmpID", null));

        String strEmpCode = securedSharedPref.getString("EmpCode", null);
        String salt = securedSharedPref.getString("Salt", null);


        // The request body carries EmpID, EmpCode and Salt as JSON string fields.
        String json = "{\"EmpID\":\""+id+"\",\"EmpCode\":\"" + strEmpCode + "\" ,\"Salt\": \"" + salt + "\"}";




        /**
         * Setting the action bar
         */
        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Pending Actions</font>"));

        ((DashboardActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.medical_claim_header_light_color)));

        pendingTask = new PendingActionTask(json);
        // The single null argument is ignored, because doInBackground takes no input.
        pendingTask.execute((Void) null);


        return rootView;
    }


    /**
     * Cancels the pending actions task if it is still running.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pendingTask != null) {
            // With cancel(false), a request already in progress runs to its end, but AsyncTask
            // then calls onCancelled instead of onPostExecute, so the destroyed views are not
            // touched.
            pendingTask.cancel(false);
        }
        if (getProgressDialog(this) != null) {
            getProgressDialog(this).dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Posts the request once and renders the result. onPreExecute, onPostExecute and onCancelled
     * run on the main thread, and doInBackground runs on a worker thread.
     */
    public class PendingActionTask extends AsyncTask<Void, Void, Boolean> {

        public final String json;
        /**
         * Written on the worker thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns.
         */
        private String responseJson;

        public PendingActionTask(String json) {
            this.json = json;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                if(isCancelled())
                    return false;

                HttpApi service = new HttpApi();
                // The endpoint is the service base string resource followed by the method-name
                // resource.
                responseJson = service.postJsonWithTimeouts(getString(R.string.taf_service_ref) + getString(R.string.method_get_pending_action_list), json);
                if (PendingActionFragment.this != null) {
                    pendingActionJson = responseJson;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Exceptions above are only printed. The result depends solely on whether
            // this task's response is set.
            if (responseJson != null) {
                return true;
            }
            return false;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            // doInBackground never returns null, so unboxing success cannot fail.
            if (success) {
                // Parsing is skipped if the fragment's task reference has been cleared.
                if (getPendingTask(PendingActionFragment.this) != null) {


                    try {
                        // Parses this task's own response, not the shared static field.
                        JsonNode ji = new ObjectMapper().readTree(responseJson);


                        JsonNode nodeTafPendingMyActionList = ji.path("TafPendingActionList");
                        JsonNode nodeBafPendingMyActionList = ji.path("BafPendingActionList");

                        JsonNode actionPendingTaf = ji.path("TotalTAFPending");
                        JsonNode actionPendingBaf = ji.path("TotalBAFPending");

                        // path returns a missing node for absent keys, and asInt gives 0 for it,
                        // so an absent total counts as zero.
                        int tafPendingCount = actionPendingTaf.asInt() ;
                        int bafPendingCount = actionPendingBaf.asInt();
                        if(tafPendingCount <= 0){
                            tafPendingCount = 0;
                        } else if(bafPendingCount <= 0 ) {
                            bafPendingCount = 0;
                        }
                        int totalActionCount = tafPendingCount + bafPendingCount;

                        getCountTextView(PendingActionFragment.this).setText(String.valueOf(totalActionCount));


                        if (nodeTafPendingMyActionList != null || nodeBafPendingMyActionList != null) {
                            nodeTafPendingMyActionList.size();
                        }

                        // Cleared first so results from an earlier load are never shown again.
                        allPendingList.clear();
                        // path never returns null; an absent or empty array has size 0, so in that
                        // case no adapter is set and only the empty view appears.
                        if (nodeTafPendingMyActionList.size() > 0 || nodeBafPendingMyActionList.size() > 0) {
                            try {
                                // Both arrays are parsed before allPendingList is refilled. If
                                // either parse throws, the list stays empty from the clear above,
                                // the adapter shows nothing and the empty view appears.
                                tafPendingList = new
                                        ArrayList<>(Arrays.asList(JsonUtils
                                        .fromJson2(ji.path("TafPendingActionList").toString(), PendingTAFEntity[].class)));

                                bafPendingList = new
                                        ArrayList<>(Arrays.asList(JsonUtils
                                        .fromJson2(ji.path("BafPendingActionList").toString(), PendingTAFEntity[].class)));
                                allPendingList.clear();
                                allPendingList.addAll(tafPendingList);
                                allPendingList.addAll(bafPendingList);



                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                            // Looked up in this fragment's own view: the other tabs' lists carry
                            // the same id.
                            ListView listViewMyAction = (ListView) getView().findViewById(R.id.listViewPendingTAf);
                            // The adapter uses allPendingList itself, so later changes to that
                            // list show up only after the adapter is notified or replaced.
                            PendingTafAdapter pendingTafAdapter = new PendingTafAdapter(getContext(), R.layout.approve_reject_list_item, allPendingList);

                            listViewMyAction.setAdapter(pendingTafAdapter);

                        }

                        // The empty view is only ever made visible here and never hidden again.
                        if(allPendingList.isEmpty()) {
                            getEmptyTextView(PendingActionFragment.this).setVisibility(View.VISIBLE);
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // Runs whether or not the request succeeded, so the dialog never outlives the task's
            // normal completion.
            if (getProgressDialog(PendingActionFragment.this) != null) {

                getProgressDialog(PendingActionFragment.this).dismiss();

            }
        }

        @Override
        public void onCancelled() {
            // With the reference cleared, later checks in onPostExecute and in the dialog's cancel
            // listener find no task. A task of a recreated view is left in place.
            if (getPendingTask(PendingActionFragment.this) == this) {
                setPendingTask(PendingActionFragment.this, null);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request starts, so the dialog is visible for the
            // whole network call.
            setProgressDialog(PendingActionFragment.this, new ProgressDialog(getContext()));
            // setCancelable(false) stops the back key from dismissing the dialog, so this listener
            // runs only if cancel is called on the dialog directly.
            getProgressDialog(PendingActionFragment.this).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (getPendingTask(PendingActionFragment.this) != null) {
                        getPendingTask(PendingActionFragment.this).cancel(false);
                    }
                }
            });
            getProgressDialog(PendingActionFragment.this).setMessage("Loading");
            getProgressDialog(PendingActionFragment.this).setCancelable(false);
            getProgressDialog(PendingActionFragment.this).show();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface FragmentInteractionListener {

    }

    /**
     * The static accessors below let the inner task read and replace the fragment's fields through
     * an explicit fragment reference.
     */
    public static PendingActionTask getPendingTask(PendingActionFragment fragment) {
        return fragment.pendingTask;
    }

    public static PendingActionTask setPendingTask(PendingActionFragment fragment, PendingActionTask postPendingTask) {
        fragment.pendingTask = postPendingTask;
        return postPendingTask;
    }
    public static TextView getCountTextView(PendingActionFragment fragment) {
        return fragment.countTextView;
    }

    public static TextView getEmptyTextView(PendingActionFragment fragment) {
        return fragment.emptyTextView;
    }

    public static ProgressDialog getProgressDialog(PendingActionFragment fragment) {
        return fragment.progressDialog;
    }

    public static ProgressDialog setProgressDialog(PendingActionFragment fragment, ProgressDialog progressDialog) {
        fragment.progressDialog = progressDialog;
        return progressDialog;
    }

}
