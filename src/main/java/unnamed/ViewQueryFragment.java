/*
 * Shows one request ticket: its status ribbon, category, description, copy-to-line-manager flag,
 * attachment and action history. onCreateView binds the views, reads the ticket id and status from
 * DashboardActivity's static fields, builds a JSON request from stored preference values and
 * starts FetchQueryTask. The task shows a progress dialog, posts the request off the main thread,
 * keeps the reply in the static queryResponse, and then parses it with Jackson on the main thread
 * to fill the views and the history list. The static fields are shared by all instances, and
 * onDestroyView cancels the task and closes the dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.ActionStatusEntity;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class ViewQueryFragment extends Fragment {
    public TextView categoryView, descriptionView, ticketIdView;
    public CheckBox ccLineManagerBox;
    public LinearLayout attachmentLayout;
    public ImageView attachmentIcon;
    /**
     * These are static, so getTicketId returns the ticket of the most recent onCreateView,
     * whichever instance ran it.
     */
    public static String ticketId,ticketStatus;
    public static String queryResponse;
    public ImageView progressIcon;

    public FetchQueryTask fetchTask = null;
    public ProgressDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; otherwise attaching throws a
        // RuntimeException that names the context.
        if (context instanceof OnFragmentInteractionListener) {
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View viewQueryView = inflater.inflate(R.layout.fragment_view_query, container, false);

        categoryView = (TextView) viewQueryView.findViewById(R.id.textViewCategoryValue);
        descriptionView = (TextView) viewQueryView.findViewById(R.id.textViewQueryDescriptionView);
        attachmentIcon=(ImageView) viewQueryView.findViewById(R.id.AttachmentName);
        attachmentLayout =(LinearLayout)viewQueryView.findViewById(R.id.ll_attachment);
        ccLineManagerBox = (CheckBox) viewQueryView.findViewById(R.id.checkBoxCCToLineManagerView);
        ticketIdView = (TextView) viewQueryView.findViewById(R.id.textViewTicketIDViewValue);
        ticketIdView.setText(DashboardActivity.ticketId);
        progressIcon =(ImageView)viewQueryView.findViewById(R.id.progress_icon);

        ticketId = DashboardActivity.ticketId;
        ticketStatus = DashboardActivity.defaultText;
        // The status picks the ribbon. Closed, Rejected, Cancelled or Arranged give the closed
        // ribbon, and Open, Submitted or Saved give the open one. Any other value, such as
        // "Pending", gives the in-progress ribbon. The comparison is case-sensitive, and
        // ticketStatus must be non-null.
        if(ticketStatus.equals("Closed")||ticketStatus.equals("Rejected") || ticketStatus.equals("Cancelled") || ticketStatus.equals("Arranged")){
            progressIcon.setImageResource(R.mipmap.ribbon_closed);
        }else if(ticketStatus.equals("Open")||ticketStatus.equals("Submitted") || ticketStatus.equals("Saved")  ){
            progressIcon.setImageResource(R.mipmap.ribbon_open);
        }else{
            progressIcon.setImageResource(R.mipmap.ribbon_in_progress);
        }

        // Opens shared preferences through PreferencesBuilder with the encrypt-keys and
        // encrypt-values options set, using the context and secret held in AppConstants.
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setContext(AppConstants.context);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setSecret(AppConstants.secret);
        SharedPreferences preferences = builder.build();
        // The request JSON is built by concatenation, so an absent preference puts the text null
        // inside quotes, e.g. "EmpID":"null".
        String query = "{\"TicketId\":\"" + ticketId + "\", \"EmpID\":\"" + preferences.getString("EmpID", null) + "\", \"EmpCode\":\"" + preferences.getString("EmpCode", null) + "\" ,\"Salt\": \"" + preferences.getString("Salt", null) + "\"}";

        fetchTask = new FetchQueryTask(query);
        fetchTask.execute((Void) null);
        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">MY 323 REQUESTS</font>"));
        return viewQueryView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fetchTask != null) {
            // cancel(false) lets a running request finish, but AsyncTask then calls onCancelled
            // instead of onPostExecute, so the destroyed views are not updated.
            fetchTask.cancel(false);
        }
        if (loadingDialog != null) {
            // Dismissed here so the dialog does not stay on screen after the fragment's view is
            // gone.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {

    }

    public class FetchQueryTask extends AsyncTask<Void, Void, Boolean> {

        public final String queryJson;

        public FetchQueryTask(String json) {
            queryJson = json;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {

                // Checked only once, before the request; a cancel after this point lets the
                // request run to its end.
                if (isCancelled()) {
                    return false;
                }
                HttpApi queryFetch = new HttpApi();

                // The endpoint is two string resources joined, and the String result is kept as
                // the shared response.
                String result = queryFetch.postJsonWithTimeouts(getString(R.string.e2e_service_ref) + getString(R.string.method_get_e2e_detail), queryJson);

                if (ViewQueryFragment.this != null) {
                    queryResponse = result;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure clears the shared response, so the task reports false and the views
                // stay unfilled.
                queryResponse = null;
            }
            // Success only means that some non-null text came back; its content is checked during
            // parsing.
            if (queryResponse != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                if (fetchTask != null) {
                    ObjectMapper plainMapper = new ObjectMapper();
                    List<ActionStatusEntity> actionStatusEntityList = new ArrayList<>();
                    try {
                        JsonNode rootNode = plainMapper.readTree(queryResponse);
                        // path returns a missing node rather than null when the key is absent; get
                        // on it then returns null, and the call that follows throws into the outer
                        // catch, which also skips the history.
                        JsonNode e2eQueryResult = rootNode.path("e2qQuery");
                        if (e2eQueryResult != null) {

                            String query_text = e2eQueryResult.get("Description").textValue();
                            descriptionView.setText(query_text);
                            categoryView.setText(e2eQueryResult.get("Category").textValue());
                            // The flag arrives as text: "true" in any letter case ticks the box,
                            // and anything else leaves it unticked.
                            ccLineManagerBox.setChecked(Boolean.parseBoolean(e2eQueryResult.get("CcToLinemanager").textValue()));
                            ticketIdView.setText(getTicketId());
                            // An AttachmentName that is JSON null or the text "null" hides the
                            // attachment row; otherwise the image is loaded from the docs base URL
                            // with the name appended.
                            if(!e2eQueryResult.get("AttachmentName").asText().equalsIgnoreCase("null")){
                                attachmentLayout.setVisibility(View.VISIBLE);
                                String attachment_url = getString(R.string.e2e_docs);
                                Picasso.get()
                                        .load(attachment_url + e2eQueryResult.get("AttachmentName").asText())
                                        .into(attachmentIcon);
                            }else{
                                attachmentLayout.setVisibility(View.GONE);
                            }

                        }
                        JsonNode e2ehistory = rootNode.path("e2ehistory");
                        if (e2ehistory != null) {
                            try {
                                // The history parses into an array of ActionStatusEntity; if that
                                // fails, the list stays empty and an empty adapter is still set.
                                actionStatusEntityList = Arrays.asList(plainMapper.readValue(e2ehistory.toString(), ActionStatusEntity[].class));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The list view is looked up in the activity's layout, not in this
                            // fragment's view.
                            ListView elementListView = (ListView) (ListView) getActivity().findViewById(R.id.listViewActionStatus);
                            ActionStatusAdapter rootElementAdapter = new ActionStatusAdapter(ViewQueryFragment.this.getContext(), R.layout.action_status_list, actionStatusEntityList);
                            elementListView.setAdapter(rootElementAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The dialog closes whatever the outcome of the request or the parsing.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onCancelled() {
            // Clearing fetchTask lets onDestroyView and the dialog's cancel listener skip a task
            // that is already cancelled.
            fetchTask = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog =  new ProgressDialog(ViewQueryFragment.this.getContext());
            // Cancelling the dialog, e.g. with the back key, cancels the task without interrupting
            // a request that is already in flight.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (fetchTask != null) {
                        fetchTask.cancel(false);
                    }
                }
            });
            loadingDialog.setMessage("Loading");
            loadingDialog.show();
        }
    }


    public static String getTicketId(){
        return ticketId;
    }

}
