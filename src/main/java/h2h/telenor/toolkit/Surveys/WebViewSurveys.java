/*
 * Shows a survey web page in an AdvancedWebView and, once the survey is completed, posts a
 * submission to a web service. The page URL, survey ID and resubmission flag all come from the
 * launching intent's extras, and the employee fields come from preferences built in onCreate. The
 * activity is the web view's listener: a load error or a blank page swaps the page for a
 * not-available message, and a later finished page opens a non-cancelable thank-you dialog. The
 * dialog's OK button starts SubmitSurveyTask, which posts in the background, shows a toast on
 * failure and then finishes the activity.
 */
package h2h.telenor.toolkit.Surveys;


import im.delight.android.webview.AdvancedWebView;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import h2h.telenor.toolkit.R;

import unnamed.AppConstants;
import unnamed.HttpApi;
import unnamed.JsonUtils;
import unnamed.PreferencesBuilder;
import unnamed.ResultCallback3;
import h2h.telenor.toolkit.Surveys.Models.SurveysSubmitOutput;
import h2h.telenor.toolkit.Surveys.Models.SurveysSubmitInput;
import unnamed.TypedValue2;

public class WebViewSurveys extends AppCompatActivity implements AdvancedWebView.Listener, ResultCallback3 {

    public static final String TAG = WebViewSurveys.class.getSimpleName();
    public AdvancedWebView webView;
    public SharedPreferences preferences;
    public HttpApi apiService;
    public TextView notAvailableView;
    /**
     * Flips to true on the first finished page and never back, so only later page finishes can
     * reach the dialog.
     */
    private boolean surveyPageLoaded = false;
    /**
     * Set before the dialog is shown, so a page that finishes while the dialog is up cannot open a
     * second one.
     */
    private boolean thankYouShown = false;

    // Page failed to load: show the "not available" text instead of the page.
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

        String errorCodeText = "errorCode: " + errorCode;
        String descriptionText = "description: " + description;
        String failingUrlText = "failingUrl: " + failingUrl;
        webView.setVisibility(View.GONE);
        notAvailableView.setVisibility(View.VISIBLE);

    }

    // Page started loading; a blank page counts as not available.
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        String urlText = "url: " + url;
        if (url.equalsIgnoreCase("about:blank")){
            webView.setVisibility(View.GONE);
            notAvailableView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onExternalPageRequest(String url) {

        String urlText = "url:" + url;

    }

    @Override
    public void onLoadResource(String url) {

        String urlText = "url: " + url;

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType,
                                    long contentLength, String contentDisposition, String userAgent) {

        String urlText = "url:" + url;
    }

    // Thanks the user and submits the survey, unless it is a resubmission.
    @Override
    public void onPageFinished(String url) {

        // Only a "SurveyResubmissionFlag" of "0", in any case, shows the dialog and posts the
        // survey; any other value, or none (a vote page opened from a push), does nothing.
        // The first page to finish is the survey itself, and the dialog is shown at most once.
        String surveyCompletedFlag = getIntent().getExtras().getString("SurveyResubmissionFlag");
        if (!surveyPageLoaded) {
            surveyPageLoaded = true;
            return;
        }
        if (!thankYouShown && "0".equalsIgnoreCase(surveyCompletedFlag)) {
            thankYouShown = true;
            AlertDialog alertDialog = new AlertDialog.Builder(WebViewSurveys.this).create();
            // Not cancelable, so the dialog can only close through OK, and once it is shown the
            // submission always starts.
            alertDialog.setCancelable(false);
            alertDialog.setMessage(getString(R.string.survey_thankyou));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    // The constructor keeps neither argument, so doInBackground reads SurveyID
                    // from the intent again.
                    new SubmitSurveyTask(getBaseContext(), getIntent().getExtras().getString("SurveyID")).execute();

                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        webView.onActivityResult(requestCode, resultCode, intent);
        String requestCodeText = "requestCode: " + requestCode;
        String resultCodeText = "resultCode: " + resultCode;
        String intentText = "intent: " + intent;

    }

    @Override
    public void onBackPressed() {
        // Back closes the activity only when webView.onBackPressed() returns true; otherwise the press is
        // consumed here.
        if (!webView.onBackPressed())
            return;
        super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_surveys);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(
                getResources().getDrawable(R.drawable.ic_back)
        );
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        // These are the preferences that doInBackground reads for EmpCode, EmpID and Salt; they
        // are built on the application context with the file name and key given here.
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setContext(this.getApplication());
        builder.setSecure(true);
        builder.setPersistent(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setKey(AppConstants.getPrefKey(this.getApplication()));
        preferences = builder.build();
        notAvailableView = (TextView) findViewById(R.id.tv_not_available);
        // Stays hidden until onPageError, or a blank page in onPageStarted, shows it in place of
        // the web view.
        notAvailableView.setVisibility(View.GONE);
        // getExtras() must be non-null here, and the same extras are read again later for SurveyID
        // and SurveyResubmissionFlag.
        String url = getIntent().getExtras().getString("url");
        webView = (AdvancedWebView) findViewById(R.id.webview);
        webView.setMixedContentAllowed(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The listener is set before loadUrl so the survey page's own onPageFinished reaches this
        // activity; that first call is the one surveyPageLoaded counts.
        webView.setListener(this,this);
        webView.loadUrl(url);

    }


    @Override
    public void onDestroy() {
        // The web view follows the activity's lifecycle: it pauses before the activity does and
        // resumes after it.
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onSuccessListener(TypedValue2 typedValue2) {

        // Shows the value's toString() as a long toast.
        Toast.makeText(this, typedValue2.getValue().toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorListener(TypedValue2 typedValue2) {

    }

    /**
     * Runs the submission in three steps: the progress dialog shows on the UI thread, the POST
     * runs off it, and onPostExecute dismisses the dialog, reports any failure and finishes the
     * activity. It takes no parameters and yields the raw JSON response or null.
     */
    public class SubmitSurveyTask extends AsyncTask<String, String, String> {

        /**
         * Created when the task is constructed, which happens in the dialog's click handler on the
         * UI thread. Because it is cancelable, back can dismiss it, but that does not stop the
         * request.
         */
        public ProgressDialog progressDialog = new ProgressDialog(WebViewSurveys.this);

        public SubmitSurveyTask(Context base, String surveyID) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            String jsonResponse = null;
            SurveysSubmitInput surveySubmitRequest = new SurveysSubmitInput();
            // Any missing preference key leaves null in the request.
            surveySubmitRequest.setEmpCode(getSharedPrefs().getString("EmpCode", null));
            surveySubmitRequest.setEmpID(getSharedPrefs().getString("EmpID", null));
            surveySubmitRequest.setSalt(getSharedPrefs().getString("Salt", null));
            surveySubmitRequest.setSurveyID(getIntent().getExtras().getString("SurveyID"));
            try {
                // getService() returns this field, so it has to be assigned before the post below.
                apiService = new HttpApi();
                // The endpoint is the service base string followed by the submit-method string.
                String apiUrl = getString(R.string.common_service_ref) + getString(R.string.method_submit_surveys);
                jsonResponse = getService().postJsonWithTimeouts(apiUrl, JsonUtils.toJsonObject(surveySubmitRequest).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonResponse;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            SurveysSubmitOutput submitResponse = result == null ? null : JsonUtils.fromJson2(result, SurveysSubmitOutput.class);
            // Success means Errmessage equals "True" ignoring case. So "true" passes with no
            // toast, while "False", a null field, a null result or a null parse shows the failure
            // toast.
            if (submitResponse == null || !"True".equalsIgnoreCase(submitResponse.getErrmessage())) {
                Toast.makeText(WebViewSurveys.this, "Survey could not be submitted", Toast.LENGTH_LONG).show();
            }
            // Runs whether or not the submission worked.
            finish();
        }

    }

    private SharedPreferences getSharedPrefs() {

        return preferences;
    }

    /**
     * Returns null until doInBackground assigns apiService.
     */
    private HttpApi getService() {

        return apiService;
    }

}
