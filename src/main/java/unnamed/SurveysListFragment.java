/*
 * Shows the list of surveys for the employee whose codes are stored in preferences, and opens a
 * chosen survey in WebViewSurveys. On create it builds the preferences store and styles the shared
 * dashboard toolbar, and its view is inflated once and kept. Each resume shows a progress dialog
 * and passes a SurveysListInput, filled from the stored EmpCode, EmpID and Salt, to a
 * TafRequestTask with this fragment as the callback. A success reply is stored and, one second
 * later on the main thread, the dialog closes and the RecyclerView gets a SurveyAdapter; an error
 * reply closes the dialog and toasts the reply type.
 */
package unnamed;



import h2h.telenor.toolkit.Surveys.Models.SurveysListOutput;
import h2h.telenor.toolkit.Surveys.Models.SurveysListInput;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Surveys.WebViewSurveys;
import h2h.telenor.toolkit.main.DashboardActivity;

public class SurveysListFragment extends Fragment implements ResultCallback3, SurveyClickListener {

    public static final String TAG=SurveysListFragment.class.getSimpleName();
    public SharedPreferences preferences;
    public View rootView;
public SurveysListOutput surveyResponse;
public RecyclerView recyclerView;
public ProgressDialog progressDialog;
public SurveyAdapter adapter;
    public SurveysListFragment() {
        //required empty constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        // Preferences come from the builder configured with the app's mode, key and preference
        // file name, and are read later for the request fields.
        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setMode(AppConstants.MODE);
        preferencesBuilder.setPrivate(true);
        preferencesBuilder.setCommit(true);
        preferencesBuilder.setFileName(getString(R.string.preference_file_key));
        preferencesBuilder.setKey(AppConstants.KEY);
        preferences = preferencesBuilder.build();

        // Uses the static toolbar on DashboardActivity, so that toolbar must already be set before
        // this fragment is created.
        DashboardActivity.toolbar .setTitle("Welcome to Telenor - I Say");
        DashboardActivity.toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        DashboardActivity.toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.surveys_blue)));

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(rootView==null){
            // Inflated only on the first call; later calls return the cached view, so initUI runs
            // once per fragment instance.
            rootView = inflater.inflate(R.layout.fragment_surveys_listing, container, false);
            initUI();
        }

        return rootView;
    }




    public final void initUI() {
        recyclerView=rootView.findViewById(R.id.rv_surveys_list);

    }




    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is requested again each time the fragment returns to
        // the foreground.
        onConsumeService();
    }

    /**
     * Requests the surveys list from the service
     */
    public void onConsumeService() {

        // A dialog left from an earlier request is dismissed first, so repeated resumes do not
        // stack dialogs.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Please wait");
        progressDialog.show();



        SurveysListInput request = new SurveysListInput();

        // Each value is null if the key has never been stored.
        String empCode = preferences.getString("EmpCode",null);
        request.setEmpcode(empCode);
        String empId = preferences.getString("EmpID",null);
        request.setEmpid(empId);
        String salt = preferences.getString("Salt",null);
        request.setSalt(salt);

        // The endpoint is the common service base string followed by the survey method string.
        String url = getString(R.string.common_service_ref) + getString(R.string.method_get_surveys);
        // Passes this fragment as the callback, so the reply arrives through onSuccessListener or
        // onErrorListener.
        Object tafRequestTask = new TafRequestTask(this, request, url);

    }





    /**
     * This method is called by the onSuccessListener when the method is called successfully
     * This will do some processing on data and call the method to feed the data into the UI
     *
     * @param response response from the service
     */
    public final void handleResponse(TypedValue2 response) {
        // The value must be a SurveysListOutput, or the cast throws ClassCastException.
        surveyResponse=(SurveysListOutput) response.getValue();



        // A null value leaves the list unchanged and does not close the dialog here.
        if(surveyResponse!=null){

            Handler handler = new Handler(Looper.getMainLooper());
            // Posted to the main looper with a 1000 ms delay, so the dialog closes and the views
            // are touched on the UI thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();

                    setRecyclerView();

                }
            }, 1000L);



        }
    }

    public final void setRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets this fragment as its click listener, so taps arrive at
        // onSurveySelected.
        adapter=new SurveyAdapter(getActivity(),surveyResponse.getSurveysList(),this);
        recyclerView.setAdapter(adapter);
    }




    @Override
    public void onSuccessListener(TypedValue2 response) {

        handleResponse(response);


    }


    @Override
    public void onErrorListener(TypedValue2 response) {
        progressDialog.dismiss();
        // The toast text is the reply type converted to a string; a null type gives "null".
        String errorMessage = "" + response.getType();

        try {
            Exception exception = (Exception) response.getValue();
            if (exception != null) {
                String exceptionText = "" + exception;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getContext returns null once the fragment is detached, so the toast is skipped then.
        if (getContext() != null) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void onSurveySelected(int position, String surveyURL, String SurveyID, String SurveyResubmissionFlag) {
        String surveyPositionText = "Position: " + position;
        String surveyURLText = "URL: " + surveyURL;

        // Opens WebViewSurveys with the survey URL, resubmission flag and survey ID under the
        // extras "url", "SurveyResubmissionFlag" and "SurveyID".
        Intent intent=new Intent(getActivity(), WebViewSurveys.class);
        intent.putExtra("url",surveyURL);
        intent.putExtra("SurveyResubmissionFlag",SurveyResubmissionFlag);
        intent.putExtra("SurveyID",SurveyID);
        startActivity(intent);




    }
}
