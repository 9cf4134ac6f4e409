/*
 * Shows one ticket's details and action history, fetched by posting a JSON request on a background
 * AsyncTask. onCreate reads the ticket id and status that the listing screen left in static
 * DashboardActivity fields, builds the request from encrypted preferences and starts DetailTask.
 * The task puts the raw reply in the static response field. onPostExecute then fills the form
 * fields, status ribbon, optional attachment image and history RecyclerView from the e2qQuery and
 * e2ehistory nodes. detailTask marks the result as still wanted and is cancelled from onDestroy
 * and from the dialog's cancel.
 */
package h2h.telenor.toolkit.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.ActionStatusEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CommentsAdapter;
import unnamed.HttpApi;
import unnamed.PreferencesBuilder;

public class ViewQueryActivity extends AppCompatActivity {

    DetailTask detailTask = null;

    private ImageButton closeButton;
    private EditText employeeName,actionDate,category,ccLineManagerView,actionValue,queryDescription;
    private TextView ticketIdView;
    private ImageView statusIcon;
    private ImageView attachmentImage;
    private LinearLayout attachmentLayout;
    /**
     * Entries are appended by populateHistory, never replaced.
     */
    private List<ActionStatusEntity> history = new ArrayList<>();
    private CommentsAdapter historyAdapter;
    private RecyclerView commentsView;
    private ProgressDialog progressDialog;
    /**
     * These static fields are shared by every instance; ticketId is also read through the static
     * getTicketId.
     */
    static String response;
    static String ticketId;
    boolean ccToLineManager;

    static String  statusId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_query);
        statusIcon=findViewById(R.id.icon_status);
        employeeName= (EditText)findViewById(R.id.textViewEmpNameDesValue);
        actionDate= (EditText)findViewById(R.id.textViewActionDateValue);
        category= (EditText)findViewById(R.id.textViewCategory);
        ccLineManagerView= (EditText)findViewById(R.id.textViewCCToLineManagerView);
        actionValue=(EditText)findViewById(R.id.textViewActionValue);
        queryDescription=(EditText)findViewById(R.id.textViewQueryDescriptionView);

        closeButton=  (ImageButton) findViewById(R.id.showCross);
        commentsView = (RecyclerView) findViewById(R.id.recyclerviewComments);

        // The close button acts exactly like back.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        attachmentImage = findViewById(R.id.AttachmentName);
        attachmentLayout= (LinearLayout)findViewById(R.id.ll_attachment);

        ticketIdView= (TextView)findViewById(R.id.textViewTicketIDViewValue);

        // DashboardActivity.defaultText must be non-null, since statusId.equals is called on it
        // right after.
        ticketId =DashboardActivity.ticketId;
        statusId= DashboardActivity.defaultText;

        if(statusId.equals("Closed"))
        {
        }
        else if(statusId.equals("Rejected"))
        {
        }

        else if(statusId.equals("Cancelled"))
        {
        }
        else if(statusId.equals("Arranged"))
        {
        }
        else if(statusId.equals("Open"))
        {
        }
        else if(statusId.equals("Submitted"))
        {
        }
        else if(statusId.equals("Saved"))
        {
        }


        ticketIdView.setText(ticketId);

        PreferencesBuilder prefsBuilder = new PreferencesBuilder();
        prefsBuilder.setContext(AppConstants.appContext);
        prefsBuilder.setUseEncryptedValues(true);
        prefsBuilder.setUseSecureStorage(true);
        prefsBuilder.setFileName(getString(R.string.preference_file_key));
        prefsBuilder.setEncryptionKey(AppConstants.encryptionKey);
        SharedPreferences prefs = prefsBuilder.build();

        // Values go between quotes without escaping, so none may contain a quote or backslash if
        // the body is to stay valid JSON.
        String data = "{\"TicketId\":" +"\""+ticketId+"\"" +", "+
                "\"EmpID\":" +"\""+prefs.getString("EmpID",null)+"\""
                +", \"EmpCode\":" +"\""+prefs.getString("EmpCode",null)+"\"" +" ,\"Salt\": " +"\""+prefs.getString("Salt",null)+"\""+"}";

        detailTask = new DetailTask(data);
        detailTask.execute((Void)null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancel(false) sends a finished request to onCancelled instead of onPostExecute, so the
        // views are not filled after destruction.
        if(detailTask!=null){
            detailTask.cancel(false);
        }
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    public class DetailTask extends AsyncTask<Void, Void, Boolean> {
        private final String requestBody;
        DetailTask(String jsonobj) {
            requestBody =jsonobj;
        }
        @Override
        protected Boolean doInBackground(Void... params) {

            try {
                if (isCancelled() ) {
                    return false;
                } else {

                    HttpApi hapi= new HttpApi();
                    // Cleared before each request so that an earlier reply cannot count as
                    // success.
                    response = null;

                    // Same service base as the listing screen, with the detail method resource
                    // appended.
                    response= hapi.postJsonWithTimeouts(getString(R.string.e2e_service_ref)+getString(R.string.method_get_e2e_detail), requestBody);

                    if(this != null) {
                        response = response;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();            }
            // Success means only that a reply arrived; parsing errors are handled in
            // onPostExecute.
            if(response != null)
                return true;
            else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            if (success) {
              if (detailTask != null) {
                  ObjectMapper objectMapper = new ObjectMapper();

                  try {
                      JsonNode rootNode = objectMapper.readTree(response);

                      // path() never returns null. For an absent key it gives a missing node whose
                      // get() returns null, so textValue() below throws and the outer catch skips
                      // everything after it, including the history.
                      JsonNode e2eNode = rootNode.path("e2qQuery");
                      if(e2eNode != null){
                          String query = e2eNode.get("Description").textValue();
                          queryDescription.setText(query);
                          category.setText(e2eNode.get("Category").textValue());

                          // parseBoolean gives true only for the text true in any case; anything
                          // else, including a null from a non-text node, shows No.
                          ccToLineManager = Boolean.parseBoolean(e2eNode.get("CcToLinemanager").textValue());
                          if(ccToLineManager)
                          {
                              ccLineManagerView.setText("Yes");
                          }
                          else {
                              ccLineManagerView.setText("No");
                          }
                          // Same static ticketId that onCreate already displayed.
                          ticketIdView.setText(ViewQueryActivity.this.getTicketId());

                          // Checked in order 2, 3, 1 by substring: "3" shows closed, but "23"
                          // shows in progress because the 2 test comes first. Any value with none
                          // of these digits leaves the icon unchanged.
                          if(e2eNode.get("StatusId").asText()!=null){
                              if( e2eNode.get("StatusId").asText().contains("2")){
                                  getStatusIcon(ViewQueryActivity.this).setImageResource(R.mipmap.ribbon_in_progress);
                              } else if(e2eNode.get("StatusId").asText().contains("3")){
                                  getStatusIcon(ViewQueryActivity.this).setImageResource(R.mipmap.ribbon_closed);
                              }
                              else if(e2eNode.get("StatusId").asText().contains("1")){
                                  getStatusIcon(ViewQueryActivity.this).setImageResource(R.mipmap.ribbon_open);
                              }
                          }

                          // A JSON null gives the text null from asText, so it counts as no
                          // attachment, as does the literal string null. Otherwise Picasso loads
                          // the image asynchronously from the e2e_docs base plus the name.
                          if(!e2eNode.get("AttachmentName").asText().equalsIgnoreCase("null")) {

                              getAttachmentLayout(ViewQueryActivity.this).setVisibility(View.VISIBLE);
                              String url = getString(R.string.e2e_docs);
                              Picasso.get().load(url + e2eNode.get("AttachmentName").asText()).into(getAttachmentImage(ViewQueryActivity.this));
                          }else{

                              getAttachmentLayout(ViewQueryActivity.this).setVisibility(View.GONE);
                          }


                      }

                      // The same path caveat applies. If mapping fails or the array is empty,
                      // historyList stays empty, get(0) throws, and the outer catch drops the
                      // header fields and history.
                      JsonNode historyNode = rootNode.path("e2ehistory");
                      if(historyNode != null){
                          ActionStatusEntity[] historyArray ;
                          List<ActionStatusEntity> historyList = new ArrayList<>();
                          try {
                              historyArray= objectMapper.readValue(historyNode.toString(), ActionStatusEntity[].class);

                              // Arrays.asList returns a fixed-size view of the array.
                              historyList = Arrays.asList(historyArray);
                          }
                          catch (Exception e){
                              e.printStackTrace();
                          }
                          // The first history entry fills the header fields.
                          employeeName.setText(historyList.get(0).NameDesignation);
                          actionDate.setText(historyList.get(0).ActionTakenOn);
                          if(historyList.get(0).ActionDescription!=null){

                              // fromHtml strips markup. The replacements below change every
                              // occurrence of false and true, even inside longer words, so isfalse
                              // becomes isFalse.
                              String description = Html.fromHtml(historyList.get(0).ActionDescription).toString();
                              description = description.replace("false", "False");
                              description = description.replace("true", "True");

                              actionValue.setText(description);
                          }
                          // The full list, first entry included, goes to the RecyclerView.
                          populateHistory(historyList);
                      }
                  }
                  catch (Exception e){
                      e.printStackTrace();
                  }
              }
            }

          // Reached after both success and failure, so the Loading dialog closes unless the task
          // was cancelled.
          if(getProgressDialog(ViewQueryActivity.this)!=null)
            getProgressDialog(ViewQueryActivity.this).dismiss();

        }

        @Override
        protected void onCancelled() {
            // Clearing the field marks the result as unwanted; the dialog is left to onDestroy or
            // to the user's cancel.
            detailTask = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
          // A new dialog is made for each run and stored on the activity so that onDestroy can
          // dismiss it.
          setProgressDialog(ViewQueryActivity.this, new ProgressDialog(ViewQueryActivity.this));

            // Cancelling the dialog cancels the task, so the reply is dropped through onCancelled.
            getProgressDialog(ViewQueryActivity.this).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (detailTask != null) {
                        detailTask.cancel(false);
                    }
                }
            });

            getProgressDialog(ViewQueryActivity.this).setMessage("Loading");
            getProgressDialog(ViewQueryActivity.this).show();

        }

    }

    public  static ViewQueryActivity.DetailTask getDetailTask(ViewQueryActivity obj) {
        return obj.detailTask;
    }

    public static ViewQueryActivity.DetailTask setDetailTask(ViewQueryActivity obj , ViewQueryActivity.DetailTask detailTask) {
        obj.detailTask = detailTask;
        return  obj.detailTask;
    }

    /**
     * Static, so it returns the ticket id last set by any instance.
     */
    public static String  getTicketId()
    {
        return ticketId;
    }

    public static ImageView getStatusIcon(ViewQueryActivity obj) {
        return obj.statusIcon;
    }
    public static LinearLayout getAttachmentLayout(ViewQueryActivity obj) {return  obj.attachmentLayout;}

    public static ImageView getAttachmentImage(ViewQueryActivity obj) {return  obj.attachmentImage;}

    /**
     * A new layout manager and adapter are set on each call, and entries are appended to history,
     * so calling this twice would list them twice.
     */
    public void populateHistory(final List<ActionStatusEntity> response) {

        commentsView.setLayoutManager(new LinearLayoutManager(this));
        history.addAll(response);
        historyAdapter = new CommentsAdapter(ViewQueryActivity.this, history);
        commentsView.setAdapter(historyAdapter);
    }
    public static ProgressDialog getProgressDialog(ViewQueryActivity obj) {
        return obj.progressDialog;
    }

    public static ProgressDialog setProgressDialog(ViewQueryActivity obj, ProgressDialog progressDialog) {
        obj.progressDialog = progressDialog;
        return obj.progressDialog;
    }
}
