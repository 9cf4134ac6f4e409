/*
 * Shows a contact screen built around one message box. The contact button hands the text to an
 * email app through a share chooser, and the submit button sends it as JSON to a web service.
 * Submitting reads employee identifiers from a built preferences file and a cell number from a
 * second preferences file, then runs SendFeedbackTask. The task shows a blocking progress dialog,
 * posts in the background and stores the reply in the static response. On success it shows a
 * thank-you dialog and clears the box, then dismisses the progress dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.main.DashboardActivity;

public class FeedbackFragment extends Fragment {
    /**
     * Static, so every instance and task shares one reply; doInBackground decides success by
     * whether it is non-null after the post.
     */
    public static String response;
    public Button contactButton = null;
    public Button submitButton = null;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it is null until the first send
     * starts.
     */
    public ProgressDialog progressDialog;
    /**
     * Set just before each execute and cleared by onCancelled; onPostExecute shows the thank-you
     * dialog only while this is non-null.
     */
    public FeedbackFragment.SendFeedbackTask feedbackTask;
    public View rootView;

    public FeedbackFragment() {
    }

    /**
     * Static accessor the inner task uses to reach the progress dialog.
     */
    public static ProgressDialog getProgressDialog(FeedbackFragment fragment) {
        return fragment.progressDialog;
    }

    /**
     * Stores the dialog on the fragment and returns that same dialog.
     */
    public static ProgressDialog setProgressDialog(FeedbackFragment fragment, ProgressDialog progressDialog) {
        fragment.progressDialog = progressDialog;
        return fragment.progressDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener interface fails at once with
        // a RuntimeException; the cast value is not kept.
        if (context instanceof FeedbackFragment.OnFragmentInteractionListener) {
            FeedbackFragment.OnFragmentInteractionListener listener = (FeedbackFragment.OnFragmentInteractionListener)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            String param1 = this.getArguments().getString("param1");
            String param2 = this.getArguments().getString("param2");
        }

    }

    /**
     * The casts require the host to be a DashboardActivity with a support action bar; its title
     * and background are set before the layout is inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((DashboardActivity)this.getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Contact Us</font>"));
        ((DashboardActivity)this.getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));
        this.rootView = inflater.inflate(R.layout.fragment_contactus, container, false);
        this.contactButton = (Button)this.rootView.findViewById(R.id.btnContactus);
        this.submitButton = (Button)this.rootView.findViewById(R.id.btnsubmitfeedback);
        this.contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView messageView = (TextView)FeedbackFragment.this.rootView.findViewById(R.id.txtMessage);
                // The typed message sits between fixed HTML greeting and closing text, and
                // Html.fromHtml later turns this markup into styled text, so any tags typed in the
                // message are rendered too.
                String body = "<h3> Dear Team </h3>   Good day! <p></p>" + messageView.getText() + " Thank you for your cooperation.</h4> Regards <br/> H2H App";
                Intent intent = new Intent("android.intent.action.SEND");
                // The chooser lists apps that accept this send action; nothing leaves the device
                // unless the user completes the send there.
                intent.setType("text/html");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
                intent.putExtra("android.intent.extra.SUBJECT", "H2H App Feedback");
                intent.putExtra("android.intent.extra.TEXT", Html.fromHtml("" + body));
                FeedbackFragment.this.startActivity(Intent.createChooser(intent, "Choose an Email client :"));
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView feedback_message = (TextView)FeedbackFragment.this.rootView.findViewById(R.id.txtMessage);
                String message = feedback_message.getText().toString();
                // A message needs at least ten characters, which also covers the empty check. For
                // example, "too short" (nine) shows the alert below, while "hello world" (eleven)
                // is sent.
                if (message != null && !message.equals("") && message.length() >= 10) {
                    // Identifiers come from a preferences file built with key and value encryption
                    // enabled, a file name resource and the shared password; the cell number comes
                    // from a separate preferences file opened in private mode.
                    PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
                    preferencesBuilder.setContext(AppConstants.context);
                    preferencesBuilder.setEncryptKeys(true);
                    preferencesBuilder.setEncryptValues(true);
                    preferencesBuilder.setFileName(FeedbackFragment.this.getString(R.string.preference_file_key));
                    preferencesBuilder.setPassword(AppConstants.password);
                    SharedPreferences preferences = preferencesBuilder.build();
                    SharedPreferences empPreferences = FeedbackFragment.this.getActivity().getSharedPreferences(FeedbackFragment.this.getString(R.string.preference_file_key_emp), 0);
                    String userCode = preferences.getString("EmpID", (String)null);
                    String empCode = preferences.getString("EmpCode", (String)null);
                    String deviceId = empPreferences.getString("CellNumber", (String)null);
                    // Only the feedback text goes through JSONObject.quote, which adds the quotes
                    // and escapes characters. The other values are written between literal quotes
                    // as they are, so a missing EmpID becomes "EmpID":"null".
                    String json = "{\"EmpID\":\"" + userCode + "\" ," + "\"EmpCode\":\"" + empCode + "\" ," + "\"deviceID\": \"" + deviceId + "\" , " + "\"Feedback_desc\": " + JSONObject.quote(message) + " , " + "\"Salt\": \"" + preferences.getString("Salt", (String)null) + "\" }";
                    // The task is stored before execute so that onPostExecute can check the
                    // reference still holds.
                    FeedbackFragment.this.feedbackTask = new FeedbackFragment.SendFeedbackTask(json);
                    FeedbackFragment.this.feedbackTask.execute(new Void[]{(Void)null});
                } else {
                    // The OK button only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackFragment.this.getActivity());
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.setTitle("Provide the feedback.");
                    dialog.setMessage("Please provide a little more detail.");
                    dialog.show();
                }

            }
        });
        return this.rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Has no methods; only the instanceof check in onAttach uses it.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Posts one prebuilt JSON string off the main thread and reports a Boolean. Its pre and post
     * callbacks run on the main thread and touch the fragment's views and dialogs.
     */
    public class SendFeedbackTask extends AsyncTask<Void, Void, Boolean> {
        public final String message;

        public SendFeedbackTask(String message) {
            this.message = message;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                // A task cancelled before it starts returns false without contacting the service.
                if (this.isCancelled()) {
                    return false;
                }

                HttpApi api = new HttpApi();
                // The endpoint is the concatenation of two string resources. Any exception is
                // printed and reported as a failed send.
                String result = api.postJsonWithTimeouts(FeedbackFragment.this.getString(R.string.common_service_ref) + FeedbackFragment.this.getString(R.string.method_savefeedback), this.message);
                if (FeedbackFragment.this != null) {
                    FeedbackFragment.response = result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // The result depends on the static response, which holds the reply of this send once
            // the request has returned.
            if (FeedbackFragment.response != null) {
                return true;
            }

            return false;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The thank-you dialog and field clearing run only after a successful send whose task
            // reference is still set. Exceptions here, such as one from a missing activity, are
            // printed and otherwise ignored.
            if (success && FeedbackFragment.this.feedbackTask != null) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackFragment.this.getActivity());
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.setTitle("Thanks for you feedback!");
                    dialog.setMessage("Acme team will contact you soon regarding to your feedback.");
                    dialog.show();
                    TextView messageView = (TextView)FeedbackFragment.this.rootView.findViewById(R.id.txtMessage);
                    messageView.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The progress dialog is dismissed after every finished send, whether it succeeded or
            // not.
            if (FeedbackFragment.getProgressDialog(FeedbackFragment.this) != null) {
                FeedbackFragment.getProgressDialog(FeedbackFragment.this).dismiss();
            }

        }

        @Override
        public void onCancelled() {
            // Drops the fragment's reference to the task once it is cancelled.
            FeedbackFragment.this.feedbackTask = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so back presses and outside touches leave it up until
            // onPostExecute dismisses it.
            FeedbackFragment.setProgressDialog(FeedbackFragment.this, new ProgressDialog(FeedbackFragment.this.getContext()));
            FeedbackFragment.getProgressDialog(FeedbackFragment.this).setCancelable(false);
            FeedbackFragment.getProgressDialog(FeedbackFragment.this).setMessage("Please wait");
            FeedbackFragment.getProgressDialog(FeedbackFragment.this).show();
        }
    }
}
