/*
 * Runs the home dashboard screen. A timer in onCreate advances an image slider every three
 * seconds. onCreateView greets the user with the name from a preferences store, shows today's
 * date, styles the action bar and starts background requests: employee detail and OSS user lookups
 * run only while the employee preference file has no EmpCode, and an app update check runs every
 * time. onResume fetches a Firebase Messaging token and then posts device info. The prefs field
 * built in onCreateView supplies the credentials for every request body, so the update check and
 * the device info post both need onCreateView to have run first.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.fragments.models.AppUpdateRequestModel;
import h2h.telenor.toolkit.fragments.models.AppUpdateResponseModel;
import h2h.telenor.toolkit.main.DashboardActivity;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link DashboardFragment.OnFragmentInteractionListener} interface.
 */
public class DashboardFragment extends Fragment {
    /**
     * Concatenated into the device info body as the deviceID value.
     */
    public String deviceId=null;
    /**
     * Counts slides actually shown; nextSlide increments it only after the image has been set.
     */
    public int slideCount =0;
    /**
     * Assigned in onCreateView; checkForAppUpdate and the token callback started in onResume both
     * read credentials from it.
     */
    public SharedPreferences prefs;
    public TextView userText;
    public TextView dateTimeText;
    public ProgressDialog deviceInfoDialog;

    /**
     * Each task's onCancelled resets its own field to null; EmployeeDetailTask's onPostExecute
     * returns early when mAuthTask is null.
     */
    public EmployeeDetailTask mAuthTask = null;
    public OssUserTask mAuthTaskUserOss = null;
    public DashboardFragment.DeviceInfoTask deviceTask = null;
    /**
     * waitDialog is created by OssUserTask, but both OssUserTask and AppUpdateTask dismiss it.
     */
    public ProgressDialog employeeDetailDialog, waitDialog;
    /**
     * Written by doInBackground on a worker thread and read back on the main thread in
     * onPostExecute.
     */
    public String empDetailResponse = null, ossUserResponse=null, deviceInfoResponse=null;

    public int[] sliderImages =  {R.drawable.img2, R.drawable.img3, R.drawable.img4};
    /**
     * Kept in the range 0 to sliderImages.length - 1 by the modulo in nextSlide.
     */
    public int imageIndex = 0;
    /**
     * Created in onCreate and cancelled in onDestroy.
     */
    private Timer swipeTimer;
    public DashboardFragment() {
        // Required empty public constructor
    }


    /**
     * Runs on the main thread because the timer posts it through the Handler made in onCreate.
     * With three images, imageIndex moves 0 to 1 to 2 and then wraps back to 0. If the view
     * doesn't exist yet, getView() is null, so findViewById throws before imageIndex changes and
     * the empty catch drops that tick.
     */
    public final void nextSlide(){
        try {

            ImageView imageView = ((ImageView) getView().findViewById(R.id.main_slider_view));
            int id;
            // Advance to the next image, wrapping around at the end of the list
            imageIndex = (imageIndex + 1) % sliderImages.length;
            id = sliderImages[imageIndex];
            imageView.setImageResource(id);
            slideCount++;
        } catch (Exception e) {

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener interface declares no methods, so this check only enforces the host's type;
        // a host without it fails at attach time.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
        try {
            // A Handler with no arguments binds to the looper of the thread that creates it;
            // onCreate runs on the main thread, so posted slides touch views on the UI thread.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable()
            {
                public void run()
                {
                    nextSlide();

                }
            };
            swipeTimer = new Timer();
            // The first tick fires with no delay and the rest fire every 3000 ms on the Timer's
            // own thread, which only posts to the Handler. A tick that lands before onCreateView
            // is absorbed by nextSlide's catch.
            swipeTimer.scheduleAtFixedRate(new TimerTask()
            {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 0, 3000);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_dashboard_new, container, false);

        // This store is built with the key and value schemes from AppConstants. It holds the login
        // credentials, and it is separate from the plain employee preference file read further
        // down.
        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setKeyScheme(AppConstants.c);
        preferencesBuilder.setPrivateMode(true);
        preferencesBuilder.setAutoCreate(true);
        preferencesBuilder.setFileName(getString(R.string.preference_file_key));
        preferencesBuilder.setValueScheme(AppConstants.b);

        prefs =  preferencesBuilder.build();

        // If EmpName is missing, the empty default still produces the "Welcome" text, with an
        // empty name.
        String userName=prefs.getString("EmpName", "");

        //End Preference File Work

        userText=((TextView)v.findViewById(R.id.textViewUser));
        userText.setText(Html.fromHtml("Welcome <font color=\"#000\">" + userName + "</font>"));

        dateTimeText=((TextView)v.findViewById(R.id.textViewDateTime));
        // Formats today as day, abbreviated month name and four-digit year, using the device's
        // default locale.
        String currentDateTimeString = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());

        dateTimeText.setText(currentDateTimeString);


        //Hide the bottom bar
        DashboardActivity.bottomBar.setVisibility(View.GONE);
        // Get the ActionBar here to configure the way it behaves.
        final ActionBar ab = ((DashboardActivity)getActivity()).getSupportActionBar();
        // Needs the host to be a DashboardActivity with a support action bar; any other host
        // throws a ClassCastException here.
        ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#018bcc"))); // set the top title notification background color
        ab.setTitle(Html.fromHtml("<font color=\"#ffffff\">Telenor Toolkit</font>"));

        //Forced Employee Details Call
        String empdetailbody ="{" +
                "   \"EmpCode\": \"" + prefs.getString("EmpCode", null) + "\"," +
                "   \"EmpID\": \"" + prefs.getString("EmpID", null) + "\"," +
                "   \"Salt\": \"" + prefs.getString("Salt", null) + "\"," +
                "   \"EmpID2\": \"" + prefs.getString("EmpID", null) + "\" " +
                "}";

        try {
            // This file caches the server's employee detail. A stored EmpCode marks it as filled,
            // so the two requests below run only until EmployeeDetailTask has saved a response.
            SharedPreferences sharedPref = getContext().getSharedPreferences(
                    getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);

            String emp_code = sharedPref.getString("EmpCode", null);

            // Both tasks go to AsyncTask's default serial executor, so the OSS user request begins
            // only after the employee detail request finishes. Both progress dialogs still appear
            // at once, because each onPreExecute runs during execute.
            if(emp_code == null){
                mAuthTask = new EmployeeDetailTask(empdetailbody);
                mAuthTask.execute((Void) null);

                String ossuserbody ="{" +
                        "\"EmpID\":\"" + prefs.getString("EmpID", null) + "\" ," +
                        "\"EmpCode\":\"" + prefs.getString("EmpCode", null) + "\" ," +
                        "\"Salt\": \"" + prefs.getString("Salt", null) + "\"" +
                        "}";
                mAuthTaskUserOss = new OssUserTask(ossuserbody);
                mAuthTaskUserOss.execute((Void) null);
            }else{
                sharedPref.getString("JobGroup",null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        // Runs on every view creation, whether or not the employee detail is cached.
        checkForAppUpdate();
        // A failure here is only logged, and the inflated view is still returned.
        try {
            ((DashboardActivity) getActivity()).setNavCheckedItem(R.id.nav_home);

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return v;
    }




    @Override
    public void onDestroy() {
        // Cancelling stops new ticks, but a slide already posted to the Handler can still run;
        // nextSlide's catch covers the missing view.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public  interface OnFragmentInteractionListener {

    }

    /**
     * Fetches the employee record and copies its fields into the employee preference file. That
     * write is what stops later onCreateView calls from fetching it again.
     */
    public class EmployeeDetailTask extends AsyncTask<Void, Void, Boolean> {

        public final String mEmpDetailBody;

        public EmployeeDetailTask(String employeeDetailBody) {
            mEmpDetailBody = employeeDetailBody;
        }

        @Override
        public Boolean doInBackground(Void... params) {


            try {
                // Returns early when cancelled before the request is made.
                if (isCancelled()) {
                    return false;
                }

                String detailUrl=getString(R.string.common_service_ref)+getString(R.string.method_get_employee_detail);

                final HttpApi client = new HttpApi();
                String response = client.postJsonWithTimeouts(detailUrl, mEmpDetailBody);
                if (DashboardFragment.this != null) {
                    DashboardFragment.this.empDetailResponse = response;
                }

                String getEmpDetail = "Get Employee Detail Response IN Dashboard is :..............  " + DashboardFragment.this.empDetailResponse;


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Success means only that the shared field holds a response body; whether it parses is
            // checked later in onPostExecute.
            if (DashboardFragment.this.empDetailResponse != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            if (success) {

            if (mAuthTask == null) {
                return;
            }
            ObjectMapper mapper = new ObjectMapper();
            JsonNode empCat = null;
            try {
                JsonNode rootNode = mapper.readTree(DashboardFragment.this.empDetailResponse);
                 // The fields are read from the Empcontract object at the root of the response.
                 empCat = rootNode.get("Empcontract");

                Context context = getActivity();
                SharedPreferences sharedPref = context.getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // If Empcontract or any listed key is absent, get returns null and textValue
                // throws. The catch then skips commit, so EmpCode stays unset and the next
                // onCreateView retries the request.
                editor.putString("EmpName", empCat.get("Emp_name").textValue());
                editor.putString("Designation", empCat.get("Designation").textValue());
                editor.putString("JobGroup", empCat.get("Job_group").textValue());
                editor.putString("CellNumber",empCat.get("Phone").textValue());
                editor.putString("Division", empCat.get("Division").textValue());
                editor.putString("EmpCode", empCat.get("Employee_code").textValue());
                editor.putString("Region", empCat.get("Region").textValue());
                editor.putString("City", empCat.get("City").textValue());
                editor.putString("EmpEmail", empCat.get("Email").textValue());
                // The same email is stored under both EmpEmail and Email.
                editor.putString("Email", empCat.get("Email").textValue());

                String emailPref=sharedPref.getString("EmpEmail","");
                String emailLocal="1"+emailPref;
                String emailServer="2"+empCat.get("Email");

                // commit writes synchronously, so the saved values are on disk before the dialog
                // is dismissed.
                editor.commit();
                empCat.get("Job_group").textValue();

                if (employeeDetailDialog != null )
                    employeeDetailDialog.dismiss();

            } catch (Exception ex) {
                if (employeeDetailDialog != null) employeeDetailDialog.dismiss();
                ex.printStackTrace();
            }

            } else if (employeeDetailDialog != null) {
                employeeDetailDialog.dismiss();
            }
        }

        @Override
        public void onCancelled() {
            // AsyncTask calls this in place of onPostExecute after a cancel.
            DashboardFragment.this.mAuthTask = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before the background work starts. Being cancelable lets
            // the user close the dialog while the request carries on.
            DashboardFragment.this.employeeDetailDialog = new ProgressDialog(DashboardFragment.this.getContext());
            DashboardFragment.this.employeeDetailDialog.setCancelable(true);
            DashboardFragment.this.employeeDetailDialog.setMessage("Please wait");
            DashboardFragment.this.employeeDetailDialog.show();
        }
    }

    /**
     * Posts the device and token details. Its response is stored but not inspected anywhere in
     * this class.
     */
    public class DeviceInfoTask extends AsyncTask<Void, Void, Boolean> {

        public final String mEmpDeviceInfoBody;

        public DeviceInfoTask(String deviceInfoBody) {
            mEmpDeviceInfoBody = deviceInfoBody;
        }

        @Override
        public Boolean doInBackground(Void... params) {

            try {
                if (isCancelled()) {
                    return false;
                }

                String setDeviceInfoUrl=getString(R.string.common_service_ref) +getString(R.string.method_set_deviceInfo);

                final HttpApi client = new HttpApi();
                String response = client.postJsonWithTimeouts(setDeviceInfoUrl, mEmpDeviceInfoBody);
                if (DashboardFragment.this != null) {
                    DashboardFragment.this.deviceInfoResponse = response;
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (DashboardFragment.this.deviceInfoResponse != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            // Dismissed whether or not the post succeeded.
            if(DashboardFragment.this.deviceInfoDialog!=null)
                DashboardFragment.this.deviceInfoDialog.dismiss();
        }

        @Override
        public void onCancelled() {
            DashboardFragment.this.deviceTask = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // This task is started from the token callback, which can arrive when the fragment has
            // no context; in that case no dialog is shown.
            if (getContext()!= null) {
                DashboardFragment.this.deviceInfoDialog = new ProgressDialog(DashboardFragment.this.getContext());
                DashboardFragment.this.deviceInfoDialog.setCancelable(true);
                DashboardFragment.this.deviceInfoDialog.setMessage("Please wait");
                DashboardFragment.this.deviceInfoDialog.show();
            }
        }

    }



    /**
     * Queries the OSS user service under the taf_service_ref base address and caches the raw
     * answer.
     */
    public class OssUserTask extends AsyncTask<Void, Void, Boolean> {

        public final String mEmpDetailBody;

        public OssUserTask(String employeeDetailBody) {
            mEmpDetailBody = employeeDetailBody;
        }

        @Override
        public Boolean doInBackground(Void... params) {


            try {
                if (isCancelled()) {
                    return false;
                }

                // Uses a different base resource from the other requests in this class.
                String detailUrl=getString(R.string.taf_service_ref)+getString(R.string.method_get_oss_user);

                final HttpApi client = new HttpApi();
                String response = client.postJsonWithTimeouts(detailUrl, mEmpDetailBody);
                if (DashboardFragment.this != null) {
                    DashboardFragment.this.ossUserResponse = response;
                }



            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (DashboardFragment.this.ossUserResponse != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            if (success) {

                if (mAuthTaskUserOss != null ) {
                    try {
                        Context context = getActivity();
                        SharedPreferences sharedPref = context.getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // Stores the raw response body as the isOSSUser value without parsing it.
                        editor.putString("isOSSUser", ossUserResponse);
                        editor.commit();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }



            }
            // Runs on both the success and failure paths.
            if (waitDialog != null )
                waitDialog.dismiss();
        }

        @Override
        public void onCancelled() {
            DashboardFragment.this.mAuthTaskUserOss = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            DashboardFragment.this.waitDialog = new ProgressDialog(DashboardFragment.this.getContext());
            DashboardFragment.this.waitDialog.setCancelable(true);
            DashboardFragment.this.waitDialog.setMessage("Please wait");
            DashboardFragment.this.waitDialog.show();
        }
    }

    /**
     * Empty until the token callback sets it; sendDeviceInfo places it in the body as TokenID.
     */
    public String fcmToken="";
    @Override
    public void onResume() {
        super.onResume();

        try {

            // Task listeners added without an executor run on the main thread, so sendDeviceInfo
            // can start its AsyncTask here. The request repeats on every resume, so device info is
            // posted each time the screen returns.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // On failure nothing is sent, and the next resume tries again.
                    if (!task.isSuccessful()) {
                        task.getException();
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                    fcmToken = token;
                    if( fcmToken !=null &&  !fcmToken.isEmpty() )
                        sendDeviceInfo(prefs);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            String msg  ="Error ->>"+ex.getMessage();
        }
    }

    /**
     * Works in two stages: the background stage gates success on the isFCMToken flag, and the
     * main-thread stage parses the update list and may prompt the user.
     */
    public class AppUpdateTask  extends AsyncTask<Void, Void, Boolean> {
        public final String mGetTokenBody;
        /**
         * Stays false if the request or any step of the parse throws.
         */
        public boolean success =false;
        public String jsonResponse;
        public AppUpdateTask(String getTokenBody){
            super();
            mGetTokenBody = getTokenBody;
        }



        @Override
        @SuppressLint("WrongThread")
        public Boolean doInBackground(Void... params) {

            try {
                ObjectMapper mapper = new ObjectMapper();
                if (isCancelled()) {
                    return false;
                }

                String showAppVersionUrl=getString(R.string.common_service_ref)+getString(R.string.method_forced_update);
                final HttpApi client = new HttpApi();
                String response = client.postJsonWithTimeouts(showAppVersionUrl, mGetTokenBody);
                // Kept so that onPostExecute can parse the same body again.
                this.jsonResponse =response;

                if (DashboardFragment.this != null) {
                    JsonNode rootNode = mapper.readTree(this.jsonResponse);
                    JsonNode userpn = rootNode.get("data");
                    JsonNode isFCMn = userpn.get(0);
                    JsonNode isFCMGgn = isFCMn.get("isFCMToken");
                    // toString gives the JSON text of the node. For example,
                    // {"data":[{"isFCMToken":false}]} yields false, which is a failure. A value of
                    // true, or the string "false" (whose text includes the quotes), counts as
                    // success.
                    if ("false".equals(isFCMGgn.toString())) {
                        this.success = false;
                    } else {
                        this.success = true;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Success also requires a non-null response body.
            if (this.jsonResponse != null) {

                return this.success;

            } else {

                return false;

            }
        }


        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            if (success) {
                try {

                    ObjectMapper mapper = new ObjectMapper();

                    try {

                        JsonNode rootNode = mapper.readTree(jsonResponse);
                        if (rootNode.path("status").toString().equalsIgnoreCase("200")) {
                            String resp = "Status Code: " + rootNode.path("status").toString() + "Message: " + rootNode.path("message").toString() ;
                        }

                        // The data array is deserialized into AppUpdateResponseModel entries
                        // through JsonUtils.fromJson2.
                        if (rootNode.path("data").toString() != null) {
                            ArrayList<AppUpdateResponseModel> forAppUpdatemodels = new ArrayList<AppUpdateResponseModel>(Arrays.asList(JsonUtils.fromJson2(rootNode.path("data").toString(), AppUpdateResponseModel[].class)));
                            Bundle bundle = new Bundle();
                            double newAppVersion = 0;
                            // Each entry whose title contains "android", in any case, overwrites
                            // the bundle and newAppVersion, so the last matching entry wins. With
                            // no match, newAppVersion stays 0 and no dialog can appear.
                            for (int i = 0; i < forAppUpdatemodels.size(); i++) {
                                AppUpdateResponseModel m = forAppUpdatemodels.get(i);

                                if (m.getTitle() !=null && m.getTitle().toLowerCase().contains("android")) {
                                    bundle.putString("title", m.getTitle());
                                    bundle.putString("version", m.getVersion());
                                    bundle.putString("link", m.getLink());
                                    bundle.putString("description", m.getDescription());
                                    bundle.putString("code", m.getCode());
                                    // A code that isn't numeric throws NumberFormatException. The
                                    // outer catch then dismisses waitDialog and no update dialog
                                    // is shown.
                                    newAppVersion = Double.parseDouble(m.getCode());
                                }
                            }

                            //This is AppVersion
                            Double currentAppversion = 0.0;
                            try {
                                // versionCode is widened to a double so it can be compared with
                                // the server code.
                                PackageInfo pinfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);

                                currentAppversion=  Double.valueOf(pinfo.versionCode);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                waitDialog.dismiss();
                            }

                           String message="Current Version: " + currentAppversion +" New Version: " +newAppVersion;
                            // For example, an installed versionCode of 45 and a server code of
                            // "46" give 45.0 < 46.0, so the dialog is shown; equal values show
                            // nothing.
                            if(currentAppversion < newAppVersion) {
                                UpdateDialogFragment dialog = new UpdateDialogFragment();
                                dialog.setArguments(bundle);
                                // Not cancelable, so the user can't close the prompt with back or
                                // an outside tap.
                                dialog.setCancelable(false);
                                if(!dialog.isVisible())
                                    dialog.show(getActivity().getSupportFragmentManager(), "");
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (waitDialog != null)
                            waitDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (waitDialog != null)
                    waitDialog.dismiss();

            }

        }

        @Override
        public void onCancelled() {
            DashboardFragment.this.mAuthTaskUserOss = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Builds the request from the credentials in prefs (a missing key gives a null field),
     * serializes it with JsonUtils and starts AppUpdateTask.
     */
    public void checkForAppUpdate() {
        try {
            String getTokenbody = "";
            AppUpdateRequestModel requestParms = new AppUpdateRequestModel();
            requestParms.EmpCode = prefs.getString("EmpCode", null);
            requestParms.EmpID = prefs.getString("EmpID", null);
            requestParms.Salt = prefs.getString("Salt", null);

            JSONObject jsonNode = JsonUtils.toJsonObject(requestParms);
            getTokenbody = jsonNode.toString();

            new AppUpdateTask(getTokenbody).execute();

            HashMap<String, String> map = new HashMap<>();
            map.put("Salt", prefs.getString("Salt", ""));
            map.put("EmpCode", prefs.getString("EmpCode", ""));
            map.put("EmpID", prefs.getString("EmpID", ""));

            map.toString();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Combines the stored credentials, the current fcmToken and Build values into one JSON body.
     * BuildVersion is a fixed literal rather than a value read from the package, and
     * MobileOperator is always empty.
     */
    public void  sendDeviceInfo(SharedPreferences sharedPref) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String deviceType = Build.DEVICE;
        String appVersion="3.3.6";

        //Calling Device Info
        String deviceinfobody = "{" +
                "\"EmpID\":\"" + sharedPref.getString("EmpID", null) + "\" ," +
                "\"EmpCode\":\"" + sharedPref.getString("EmpCode", null) + "\" ," +
                "\"Salt\": \"" + sharedPref.getString("Salt", null) + "\" ," +
                " \"TokenID\": \"" + fcmToken + "\" ," +
                "\"deviceID\": \"" + this.deviceId + "\"," +
                "\"Manufacturer\": \"" + manufacturer + "\" ," +
                "\"PhoneModel\": \"" + model + "\"," +
                "\"DeviceType\": \"" + deviceType+ "\"," +
                "\"MobileOperator\": \""+ "" +"\"," +
                "\"BuildVersion\": \""+appVersion+"\"" +
                "}";

        // AsyncTask.execute must be called on the main thread, which holds here because the only
        // caller is the token callback.
        this.deviceTask = new DeviceInfoTask(deviceinfobody);
        deviceTask.execute((Void) null);




    }
}
