/*
 * Runs the app's main dashboard screen: a toolbar, a navigation drawer and one container view,
 * coordinator, whose fragment is swapped as the user moves around. Drawer selections and button
 * clicks each replace that fragment, recolour and retitle the action bar, and update
 * currentMenuItemId. The pending-action row handlers copy ids out of the tapped row into static
 * fields and ask for a comment in a dialog. The Submit listener then builds a JSON body and starts
 * one of three AsyncTasks, which post it and return to the pending-actions list. Picked or
 * captured photos are rotated, recompressed and passed on, and onResume refreshes the daily Salt
 * value that every request body carries.
 */
package h2h.telenor.toolkit.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.foodcart.FoodCartActivity;
import h2h.telenor.toolkit.expenseclaim.ExpenseClaimAddActivity;
import h2h.telenor.toolkit.fragments.AddQueryFragment;
import h2h.telenor.toolkit.map.MainMapsActivity;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimActivity;
import h2h.telenor.toolkit.medicalclaim.PictureModel;
import h2h.telenor.toolkit.myactions.FragmentBafTafMyAction;
import h2h.telenor.toolkit.stepcounter.StepCounterMainActivity;
import h2h.telenor.toolkit.telenorPolicies.MainPoliciesFragment;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.TafListingFragment;
import unnamed.PendingActionFragment;
import unnamed.TafDetailFragment;
import unnamed.EmployeeResourceBookFragment;
import unnamed.ExpenseClaimDetailFragment;
import unnamed.ViewQueryFragment;
import unnamed.AboutUsFragment;
import unnamed.TppcVotingFragment;
import unnamed.FeedbackFragment;
import unnamed.ArtGalleryFragment;
import unnamed.EmployeeHierarchyFragment;
import unnamed.PreferencesBuilder;
import unnamed.EmployeeDetailFragment;
import unnamed.SurveysListFragment;
import unnamed.AddPoolCarRequestFragment;
import unnamed.AddQueryFragment2;
import unnamed.FileUtils2;
import unnamed.AddQueryFragment3;
import unnamed.ApproveRejectFragment;
import unnamed.HttpApi;
import unnamed.BafDetailFragment;
import unnamed.AppConstants;
import unnamed.CategoryListingFragment;
import unnamed.ExpenseClaimListFragment;
import unnamed.DashboardFragment;
import unnamed.EmpDirectoryFragment;
import unnamed.EmployeeDetailFragment2;
import unnamed.QueryListingFragment;
import unnamed.PendingTafFragment;

/**
 * The activity hosts every fragment it places in coordinator and implements their listener
 * interfaces so they can call back into it. The only shown callback, onInteraction, has an empty
 * body. Most navigation runs through two entry points: onNavigationItemSelected for drawer items,
 * and onClick plus the my*ClickHandler methods for views that route clicks here.
 */
public class DashboardActivity extends AppCompatActivity implements

        NavigationView.OnNavigationItemSelectedListener, DashboardFragment.OnFragmentInteractionListener,
        QueryListingFragment.OnFragmentInteractionListener, CategoryListingFragment.OnFragmentInteractionListener,
        AddQueryFragment.InteractionListener, ViewQueryFragment.OnFragmentInteractionListener,
        TafListingFragment.FragmentInteractionListener, AddPoolCarRequestFragment.FragmentInteractionListener,
        ApproveRejectFragment.OnFragmentInteractionListener, PendingActionFragment.FragmentInteractionListener,
        PendingTafFragment.FragmentInteractionListener, FragmentBafTafMyAction.FragmentInteractionListener,
        EmpDirectoryFragment.OnFragmentInteractionListener, EmployeeDetailFragment2.FragmentInteractionListener,
        EmployeeHierarchyFragment.OnFragmentInteractionListener, EmployeeDetailFragment.OnFragmentInteractionListener,
        FeedbackFragment.OnFragmentInteractionListener, AboutUsFragment.OnFragmentInteractionListener, ExpenseClaimListFragment.FragmentListener {

    /**
     * Both search fields are rebuilt by initSearchSpinner on each search dialog. They stay null
     * until the first search icon is tapped, so the dialog listeners must only run after that
     * call.
     */
    public Spinner searchSpinner = null;
    public View searchLayout = null;
    public static String statusText;
    /**
     * These statics carry the selected record between steps: a row handler writes them, and a
     * dialog listener or a newly opened fragment runs later. Because they are static, they are
     * shared by every instance of the activity, and the last write wins.
     */
    public static String tafId = "";
    public static String tafStatus = "";
    public static String bafId = "";
    public static String bafStatus = "";
    /**
     * expenseId, rejectBafId, approveBafId, actionTafId and processName start as null, unlike the
     * ids above that start as empty strings. Code that reads them before any row handler has run
     * gets null.
     */
    public static String expenseId;
    public static String processId = "";
    public static String rejectBafId;
    public static String processName;
    public static String approveBafId;
    public static String actionTafId;
    /**
     * These hold the yyyy-MM-dd lower bound of the last search, one for queries and one for travel
     * requests. clearPreferencesAndFinish resets both to null on logout.
     */
    public static String searchFromDate;
    public static String searchFromDateTaf;
    /**
     * comments keeps the text from the most recent comment dialog. myActionConnectClickHandler
     * reuses it when it builds an expense body, so that body carries whatever was typed last, or
     * null if no dialog has been submitted yet.
     */
    public static String comments;
    public static String taskId;
    /**
     * This one static slot is shared by all three AsyncTasks. Each task clears it at the start of
     * doInBackground and reads it again in onPostExecute, so two tasks running at once would
     * overwrite each other's result.
     */
    public static String serverResponse;
    /**
     * This holds the last JSON body that was built. Each task also keeps its own final copy, taken
     * in its constructor, so rebuilding this static after a task starts does not change what that
     * task sends.
     */
    public static String requestJson;
    /**
     * These views are static so that code outside the instance can reach them. onDestroy nulls
     * them only when they still belong to the instance being destroyed.
     */
    public static Toolbar toolbar;
    public static ImageButton historyButton;
    public static View bottomBar;
    public static ActionBarDrawerToggle drawerToggle;
    public static DrawerLayout drawerLayout;
    public NavigationView navigationView;
    /**
     * This records which drawer item is showing so that reselecting it does nothing. Every button
     * path stores -1, which matches no item id, so the next drawer tap always replaces the
     * fragment. It must be set before onNavigationItemSelected runs: onCreate sets it to -1,
     * because calling equals on a null Integer would throw.
     */
    public static Integer currentMenuItemId;
    /**
     * Each field holds the most recently started task of its type. The task's onPostExecute only
     * acts while its field is non-null.
     */
    public TafProcessTask tafTask = null;
    public BafProcessTask bafTask = null;
    public ExpenseClaimTask expenseTask = null;
    /**
     * The Submit listeners assign a new dialog here before they execute a task. The task's
     * onPreExecute configures and shows whatever this field holds at that moment.
     */
    public ProgressDialog progressDialog;
    /**
     * Both logout paths set this flag. onDestroy copies it into a local variable and does not act
     * on it.
     */
    public boolean loggingOut;
    /**
     * onCancelled in all three task classes sets this field to null. The field's type comes from
     * QueryListingFragment.
     */
    public QueryListingFragment.QueryListTask pendingTask;
    public FirebaseAnalytics analytics;

    public static String defaultText = "";

    /**
     * myClickHandler sets this to the ticket id of the tapped query row, just before it opens
     * ViewQueryFragment.
     */
    public static String ticketId;

    /**
     * This reads the shared response slot. It returns null while a task is in flight, because
     * doInBackground clears the slot before posting.
     */
    public static String getServerResponse() {
        return serverResponse;
    }

    /**
     * Like the other static setters, this returns the value it assigned, so a call can be used as
     * an expression.
     */
    public static String setServerResponse(String serverResponse) {
        return DashboardActivity.serverResponse = serverResponse;
    }

    /**
     * These static accessors take the activity as a parameter rather than using this. They let the
     * dialog listeners and inner task classes reach instance fields through
     * DashboardActivity.this.
     */
    public static ProgressDialog getProgressDialog(DashboardActivity instance) {
        return instance.progressDialog;
    }

    public static ProgressDialog setProgressDialog(DashboardActivity instance, ProgressDialog progressDialog) {
        return instance.progressDialog = progressDialog;
    }

    public static BafProcessTask getBafTask(DashboardActivity instance) {
        return instance.bafTask;
    }

    public static BafProcessTask setBafTask(DashboardActivity instance, BafProcessTask bafTask) {
        return instance.bafTask = bafTask;
    }

    public static TafProcessTask getTafTask(DashboardActivity instance) {
        return instance.tafTask;
    }

    public static TafProcessTask setTafTask(DashboardActivity instance, TafProcessTask tafTask) {
        return instance.tafTask = tafTask;
    }

    public static ExpenseClaimTask getExpenseTask(DashboardActivity instance) {
        return instance.expenseTask;
    }

    public static ExpenseClaimTask setExpenseTask(DashboardActivity instance, ExpenseClaimTask expenseTask) {
        return instance.expenseTask = expenseTask;
    }

    /**
     * This builds the four period labels for the search dialogs. The labels must match the switch
     * cases in the two imageViewSearch listeners character for character. A label that matches no
     * case falls into their default branch, which searches back one month.
     */
    public void initSearchSpinner() {
        List<String> searchItems = new ArrayList<>();
        searchItems.add("1 Month");
        searchItems.add("3 Months");
        searchItems.add("6 Months");
        searchItems.add("1 Year");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.querysearchlayout, null);
        // A fresh layout is inflated on every call and stored in searchLayout. A view can have
        // only one parent, so reusing the layout that an earlier dialog still holds would make
        // setView fail.
        searchLayout = inflater.inflate(R.layout.querysearchlayout, null);
        searchSpinner = (Spinner) searchLayout.findViewById(R.id.querySearchSpinner);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, searchItems);
        searchSpinner.setAdapter(dataAdapter);
    }

    /**
     * This does nothing when no view has focus, because it needs a focused view's window token to
     * address the input method.
     */
    public void hideKeyboard() {
        if (this.getCurrentFocus() != null)
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * This returns to the dashboard from anywhere by first emptying the back stack and then
     * placing a new DashboardFragment. hideKeyboard runs first so an open soft keyboard from the
     * previous screen does not stay over the dashboard.
     */
    public final void resetToHome() {
        hideKeyboard();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry, so Back afterwards
        // cannot reach any screen opened before home was chosen.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The dashboard is not added to the back stack, so pressing Back on it leaves the activity
        // instead of showing an empty container.
        fragmentTransaction.replace(R.id.coordinator, new DashboardFragment());
        fragmentTransaction.commit();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#018bcc")));
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "DASHBOARD" + "</font>"));
    }

    /**
     * This wipes both plain preference files, resets the remembered search dates and finishes the
     * activity. It is the body of both logout paths.
     */
    public final void clearPreferencesAndFinish() {
        // commit writes synchronously, so the files are already empty before finish runs. The
        // encrypted store built through PreferencesBuilder is opened by a different builder call
        // and is not touched here.
        getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE).edit().clear().commit();
        searchFromDateTaf = null;
        searchFromDate = null;
        DashboardActivity.this.finish();
    }

    /**
     * Any exception is caught and printed, for example a null navigationView before onCreate has
     * set it, so callers need no guard of their own.
     */
    public void setNavCheckedItem(int navCheckedItem) {
        try {
            navigationView.setCheckedItem(navCheckedItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_e2e_listing) {
            hideKeyboard();
            // Skipping the transaction here keeps repeated taps on the same item from stacking
            // identical back-stack entries.
            if (!currentMenuItemId.equals(id)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                QueryListingFragment queryListingFragment = new QueryListingFragment();
                fragmentTransaction.replace(R.id.coordinator, queryListingFragment);
                // Each entry is named with the activity's class name. resetToHome pops with a null
                // name and does not depend on these names.
                fragmentTransaction.addToBackStack(DashboardActivity.class.getName());
                fragmentTransaction.commit();
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));
                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "MY 323 REQUESTS" + "</font>"));
                currentMenuItemId = 2131493185;
            }

        } else if (id == R.id.nav_taf) {

            hideKeyboard();
            if (!currentMenuItemId.equals(id)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                TafListingFragment tafListingFragment = new TafListingFragment();
                fragmentTransaction.replace(R.id.coordinator, tafListingFragment);
                fragmentTransaction.addToBackStack(DashboardActivity.class.getName());
                fragmentTransaction.commit();
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#a74dbf")));
                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "MY Travel Requests" + "</font>"));
                currentMenuItemId = 2131493186;
            }

        } else if (id == R.id.nav_poolCar) {

            hideKeyboard();
            if (!currentMenuItemId.equals(id)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                AddPoolCarRequestFragment addPoolCarRequestFragment = new AddPoolCarRequestFragment();
                fragmentTransaction.replace(R.id.coordinator, addPoolCarRequestFragment);
                fragmentTransaction.addToBackStack(DashboardActivity.class.getName());
                fragmentTransaction.commit();
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#a74dbf")));
                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "ADD POOL CAR REQUEST" + "</font>"));
                currentMenuItemId = 2131493188;
            }

        } else if (id == R.id.nav_telenor_procucts) {

            hideKeyboard();
            if (!currentMenuItemId.equals(id)) {

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                EmployeeResourceBookFragment employeeResourceBookFragment = new EmployeeResourceBookFragment();
                fragmentTransaction.replace(R.id.coordinator, employeeResourceBookFragment);
                fragmentTransaction.addToBackStack(DashboardActivity.class.getName());
                fragmentTransaction.commit();
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));
                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "Employee Resource Book" + "</font>"));
                // Unlike its siblings, this branch stores the item id itself in currentMenuItemId.
                currentMenuItemId = id;
            }


        } else if (id == R.id.nav_emp_directory) {
            hideKeyboard();

            if (!currentMenuItemId.equals(id)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                EmpDirectoryFragment empDirectoryFragment = new EmpDirectoryFragment();
                fragmentTransaction.replace(R.id.coordinator, empDirectoryFragment);
                fragmentTransaction.addToBackStack(DashboardActivity.class.getName());
                fragmentTransaction.commit();
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00964c")));
                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "Employee Directory" + "</font>"));
                currentMenuItemId = 2131493189;
            }

        } else if (id == R.id.nav_my_actions) {

            hideKeyboard();
            if (!currentMenuItemId.equals(id)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                ApproveRejectFragment approveRejectFragment = new ApproveRejectFragment();
                fragmentTransaction.replace(R.id.coordinator, approveRejectFragment);
                fragmentTransaction.addToBackStack(DashboardActivity.class.getName());
                fragmentTransaction.commit();
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e84989")));
                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "Pending Actions" + "</font>"));
                currentMenuItemId = 2131493190;
            }

        } else if (id == R.id.nav_logout) {
            hideKeyboard();
            // The flag is set before the preferences are cleared and finish is called.
            loggingOut = true;
            clearPreferencesAndFinish();

        } else if (id == R.id.nav_home) {
            // Home always rebuilds the dashboard, even when it is already showing, because this
            // branch has no currentMenuItemId guard.
            resetToHome();

        } else if (id == R.id.nav_contactus) {
            // Contact Us, About Us and the voting screen neither check nor update
            // currentMenuItemId. Repeated taps therefore add a new back-stack entry each time, and
            // currentMenuItemId keeps the previous screen's value.
            hideKeyboard();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            FeedbackFragment feedbackFragment = new FeedbackFragment();
            fragmentTransaction.replace(R.id.coordinator, feedbackFragment);
            fragmentTransaction.addToBackStack(DashboardActivity.class.getName());
            fragmentTransaction.commit();
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "Contact Us" + "</font>"));


        } else if (id == R.id.nav_aboutus) {
            hideKeyboard();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            AboutUsFragment aboutUsFragment = new AboutUsFragment();
            fragmentTransaction.replace(R.id.coordinator, aboutUsFragment);
            fragmentTransaction.addToBackStack(DashboardActivity.class.getName());
            fragmentTransaction.commit();
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "About Us" + "</font>"));
        }
        else if (id == R.id.nav_tppc) {
            hideKeyboard();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            TppcVotingFragment tppcVotingFragment  = new TppcVotingFragment();
            fragmentTransaction.replace(R.id.coordinator, tppcVotingFragment);
            fragmentTransaction.addToBackStack(DashboardActivity.class.getName());
            fragmentTransaction.commit();
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "TPPC" + "</font>"));
        }

        // The drawer is looked up again by id rather than through the static drawerLayout field.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onInteraction(Uri uri) {

    }

    /**
     * This handles Approve on a pending-action row and routes the request by process name, with
     * three recognised names. It copies the row's ids into statics, asks for a comment, and only
     * then sends the request. The id read from isOSSUser is not consulted in this method.
     */
    public void myActionApproveClickHandler(View v) {
        final String id = getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE)
                .getString("isOSSUser", null);
        try {
            // The button's parent and grandparent must both be LinearLayouts, and the grandparent
            // must contain the instance-id and TAF-id containers. If the nesting differs, the cast
            // or lookup throws, the outer catch prints it, and no dialog appears.
            LinearLayout actionLayout = (LinearLayout) v.getParent();
            LinearLayout actionLayoutA = (LinearLayout) actionLayout.getParent();
            LinearLayout expInstanceLayout = (LinearLayout) actionLayoutA.findViewById(R.id.LinearLayoutForInstanceID);
            TextView textViewActionTafId = (TextView) expInstanceLayout
                    .findViewById(R.id.textViewActionTafId);
            TextView textViewActionTafIdInstanceId = (TextView) expInstanceLayout
                    .findViewById(R.id.textViewInstanceid);

            TextView textViewactionTaskId = (TextView) expInstanceLayout
                    .findViewById(R.id.textViewExpTaskid);
            // These are read now and stored in statics, but the Submit listener reads the statics
            // when the button is pressed. Tapping another row before submitting therefore changes
            // what is sent.
            taskId = textViewactionTaskId.getText().toString();
            processId = textViewActionTafIdInstanceId.getText().toString();

            LinearLayout actionLayoutforProcName = (LinearLayout) actionLayoutA.findViewById(R.id.LinearLayoutForTafId);
            TextView textViewProcessName = (TextView) actionLayoutforProcName
                    .findViewById(R.id.textViewProcessName);

            actionTafId = textViewActionTafId.getText().toString();
            processName = textViewProcessName.getText().toString();
            // -1 matches no drawer item, so the next drawer selection always swaps the fragment.
            currentMenuItemId = -1;
            final EditText input = new EditText(this);
            try {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                        DashboardActivity.this);
                builder.setTitle("Comments");

                builder.setView(input);
                // A non-cancelable dialog can only be closed through Submit or Cancel, so the user
                // cannot dismiss it by tapping outside.
                builder.setCancelable(false);
                // Set up the buttons
                builder.setPositiveButton(
                        "Submit",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty comment is allowed and is sent as "".
                                comments = input.getText().toString();

                                // The encrypted store is rebuilt on each submit, so the listener
                                // reads EmpID, EmpCode and Salt as they stand at click time,
                                // including a Salt that onResume just refreshed.
                                PreferencesBuilder prefsBuilder = new PreferencesBuilder();
                                prefsBuilder.setFileName(AppConstants.PREFS_NAME);
                                prefsBuilder.setEncrypted(true);
                                prefsBuilder.setPrivateMode(true);
                                prefsBuilder.setFallbackKey(getString(R.string.preference_file_key));
                                prefsBuilder.setKeyAlias(AppConstants.PREFS_KEY);
                                SharedPreferences prefs = prefsBuilder.build();

                                // Each recognised name picks an endpoint task and a response
                                // value: EventWorkFlow sends "Approve" through BafProcessTask,
                                // Travel Authorization sends "1" through TafProcessTask, and
                                // Expense Claim sends "Approve" with a TaskId through
                                // ExpenseClaimTask. Any other process name builds nothing and
                                // starts no task.
                                if (processName.equals("EventWorkFlow")) {

                                    bafId = actionTafId;

                                    // EmpID passes through Integer.parseInt before it is placed in
                                    // quotes, so a stored "0042" is sent as "42". A null or
                                    // non-numeric EmpID makes parseInt throw. JSONObject.quote
                                    // adds the quotes and escapes, so a comment of a"b becomes
                                    // "a\"b".
                                    requestJson = "{\"EmpID\":\""
                                            + Integer
                                            .parseInt(prefs.getString("EmpID",
                                                    null))
                                            +

                                            "\",\"EmpCode\":\""
                                            + prefs.getString("EmpCode",
                                            null)
                                            + "\",\"BafID\":\""
                                            + bafId
                                            + "\",\"ProcessId\":\""
                                            + processId
                                            + "\",\"response\":\"Approve\",\"comments\":"
                                            + JSONObject.quote(comments)
                                            + " ,\"Salt\": \"" + prefs.getString("Salt", null) + "\"}";
                                    String json = requestJson;

                                    // The progress dialog must be assigned before execute, because
                                    // onPreExecute calls methods on it straight away and would
                                    // throw on a null dialog.
                                    setProgressDialog(DashboardActivity.this, new ProgressDialog(DashboardActivity.this));
                                    setBafTask(DashboardActivity.this, new BafProcessTask(requestJson));
                                    getBafTask(DashboardActivity.this).execute((Void) null);

                                } else if (processName
                                        .equals("Travel Authorization")) {

                                    tafId = actionTafId;
                                    // The travel body uses the numeric response code "1" for
                                    // approval and has no TaskId field.
                                    requestJson = "{\"EmpID\":\"" + Integer
                                            .parseInt(prefs.getString("EmpID", null)) +

                                            "\",\"EmpCode\":\"" + prefs.getString("EmpCode", null)
                                            + "\",\"TafID\":\"" + tafId
                                            + "\",\"ProcessId\":\""
                                            + processId
                                            + "\",\"response\":\"1\",\"comments\":"
                                            + JSONObject.quote(comments) + " ,\"Salt\": \"" + prefs.getString("Salt", null) + "\"}";

                                    String json = requestJson;

                                    setProgressDialog(DashboardActivity.this, new ProgressDialog(DashboardActivity.this));
                                    setTafTask(DashboardActivity.this, new TafProcessTask(requestJson));
                                    getTafTask(DashboardActivity.this).execute((Void) null);

                                } else if (processName.equals("Expense Claim")) {

                                    expenseId = actionTafId;

                                    // Only the expense body carries TaskId, taken from the static
                                    // taskId that was read from the same row.
                                    requestJson = "{\"EmpID\":\""
                                            + Integer
                                            .parseInt(prefs.getString("EmpID",
                                                    null))
                                            +

                                            "\",\"EmpCode\":\""
                                            + prefs.getString("EmpCode",
                                            null)
                                            + "\",\"ExpID\":\""
                                            + expenseId
                                            + "\",\"ProcessId\":\""
                                            + processId
                                            + "\",\"response\":\"Approve\",\"comments\":"
                                            + JSONObject.quote(comments)
                                            + " , \"TaskId\" : \""
                                            + taskId
                                            + "\" ,\"Salt\": \"" + prefs.getString("Salt", null) + "\"}";
                                    String json = requestJson;

                                    setProgressDialog(DashboardActivity.this, new ProgressDialog(DashboardActivity.this));
                                    setExpenseTask(DashboardActivity.this, new ExpenseClaimTask(requestJson));
                                    // Execute is called on the task through the field. That field
                                    // is also what onPostExecute checks before it updates the
                                    // screen.
                                    getExpenseTask(DashboardActivity.this).execute((Void) null);
                                }
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });

                builder.create().show();

            } catch (Exception e) {

                e.printStackTrace();
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }


    /**
     * This approves an event-workflow row. Only users whose isOSSUser preference is the string
     * "false" get the comment dialog. Any other stored value shows a message pointing to the web
     * interface instead. If the preference is missing, id is null, equals throws inside the try,
     * and nothing is shown.
     */
    public void myActionBAFApproveClickHandler(View v) {
        final String id = getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE)
                .getString("isOSSUser", null);
        try {


            // The comparison is exact and case-sensitive, so "False" or "no" take the else branch.
            if(id.equals("false")) {

                LinearLayout actionLayout = (LinearLayout) v.getParent();
                LinearLayout actionLayoutA = (LinearLayout) actionLayout.getParent();


                LinearLayout bafInstanceLayout = (LinearLayout) actionLayoutA.findViewById(R.id.LinearLayoutForInstanceIDBAF);
                TextView textViewActionProcessId = (TextView) bafInstanceLayout.findViewById(R.id.textBAFViewInstanceid);
                processId = textViewActionProcessId.getText().toString();

                LinearLayout actionLayoutforBafId = (LinearLayout) actionLayoutA.findViewById(R.id.LinearLayoutForBafId);
                TextView textViewActionBafId = (TextView) actionLayoutforBafId.findViewById(R.id.textViewActionBafId);
                TextView textViewProcessName = (TextView) actionLayoutforBafId.findViewById(R.id.textBAFViewProcessName);

                // This writes approveBafId, a separate static from bafId and rejectBafId.
                // Approving does not change the id that a BAF detail fragment would be opened
                // with.
                approveBafId = textViewActionBafId.getText().toString();
                processName = textViewProcessName.getText().toString();
                currentMenuItemId = -1;
                final EditText input = new EditText(this);
                try {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                            DashboardActivity.this);
                    builder.setTitle("Reason of Action Taken");

                    builder.setView(input);
                    builder.setCancelable(false);
                    // Set up the buttons
                    builder.setPositiveButton(
                            "Submit",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    comments = input.getText().toString();

                                    PreferencesBuilder prefsBuilder = new PreferencesBuilder();
                                    prefsBuilder.setFileName(AppConstants.PREFS_NAME);
                                    prefsBuilder.setEncrypted(true);
                                    prefsBuilder.setPrivateMode(true);
                                    prefsBuilder.setFallbackKey(getString(R.string.preference_file_key));
                                    prefsBuilder.setKeyAlias(AppConstants.PREFS_KEY);
                                    SharedPreferences prefs = prefsBuilder.build();


                                    // Same shape as the event-work-flow body in the generic
                                    // handlers, but the id comes from approveBafId and the
                                    // response value is the code "1" (approve; reject sends "2").
                                    requestJson = "{\"EmpID\":\""
                                            + Integer
                                            .parseInt(prefs.getString("EmpID",
                                                    null))
                                            +

                                            "\",\"EmpCode\":\""
                                            + prefs.getString("EmpCode",
                                            null)
                                            + "\",\"BafID\":\""
                                            + approveBafId
                                            + "\",\"ProcessId\":\""
                                            + processId
                                            + "\",\"response\":\"1\",\"comments\":"
                                            + JSONObject.quote(comments)
                                            + " ,\"Salt\": \"" + prefs.getString("Salt", null) + "\"}";
                                    String json = requestJson;


                                    setProgressDialog(DashboardActivity.this, new ProgressDialog(DashboardActivity.this));
                                    setBafTask(DashboardActivity.this, new BafProcessTask(requestJson));
                                    getBafTask(DashboardActivity.this).execute((Void) null);
                                }
                            });
                    builder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });

                    builder.create().show();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else{

                // No row data is read in this branch, and no static is changed.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DashboardActivity.this);
                builder.setTitle("Use H2H Web to Take Action");
                builder.setMessage("Please Use H2H Web Interface to take Action");
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                            }
                        });

                builder.create().show();
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }


    /**
     * This opens the detail screen for a BAF row without sending anything. It reads the row's
     * process id, BAF id and process name, and marks the status Pending before the fragment is
     * placed.
     */
    public void myActionBAFConnectClickHandler(View v) {
        try {
            LinearLayout actionLayout = (LinearLayout) v.getParent();
            LinearLayout actionLayoutA = (LinearLayout) actionLayout.getParent();


            LinearLayout bafInstanceLayout = (LinearLayout) actionLayoutA.findViewById(R.id.LinearLayoutForInstanceIDBAF);
            TextView textViewActionProcessId = (TextView) bafInstanceLayout.findViewById(R.id.textBAFViewInstanceid);
            processId = textViewActionProcessId.getText().toString();

            LinearLayout actionLayoutforBafId = (LinearLayout) actionLayoutA.findViewById(R.id.LinearLayoutForBafId);
            TextView textViewProcessName = (TextView) actionLayoutforBafId.findViewById(R.id.textBAFViewProcessName);
            TextView textViewActionBafId = (TextView) actionLayoutforBafId.findViewById(R.id.textViewActionBafId);

            // The id goes into both bafId and approveBafId. An approve sent later from this state
            // uses the same record that the detail screen opens with.
            bafId = approveBafId = textViewActionBafId.getText().toString();
            bafStatus = "Pending";
            processName = textViewProcessName.getText().toString();
            currentMenuItemId = -1;

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            BafDetailFragment bafDetailFragment = new BafDetailFragment();
            fragmentTransaction.replace(R.id.coordinator, bafDetailFragment);
            fragmentTransaction.addToBackStack(getClass().getName());
            fragmentTransaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the reject twin of myActionBAFApproveClickHandler. It has the same isOSSUser gate
     * and row lookup, but stores the id in rejectBafId.
     */
    public void myActionBAFRejectClickHandler(View v) {

        final String id = getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE)
                .getString("isOSSUser", null);
        try {

            // As in the approve handler, only the exact string "false" opens the comment dialog.
            if(id.equals("false")) {
                LinearLayout actionLayout = (LinearLayout) v.getParent();
                LinearLayout actionLayoutA = (LinearLayout) actionLayout.getParent();

                LinearLayout bafInstanceLayout = (LinearLayout) actionLayoutA.findViewById(R.id.LinearLayoutForInstanceIDBAF);
                TextView textViewActionProcessId = (TextView) bafInstanceLayout.findViewById(R.id.textBAFViewInstanceid);
                processId = textViewActionProcessId.getText().toString();

                LinearLayout actionLayoutforBafId = (LinearLayout) actionLayoutA.findViewById(R.id.LinearLayoutForBafId);
                TextView textViewActionBafId = (TextView) actionLayoutforBafId.findViewById(R.id.textViewActionBafId);
                TextView textViewProcessName = (TextView) actionLayoutforBafId.findViewById(R.id.textBAFViewProcessName);

                // Only rejectBafId changes here. bafId and approveBafId keep whatever values
                // earlier handlers left in them.
                rejectBafId = textViewActionBafId.getText().toString();
                processName = textViewProcessName.getText().toString();
                currentMenuItemId = -1;
                final EditText input = new EditText(this);
                try {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                            DashboardActivity.this);
                    builder.setTitle("Reason of Action Taken");

                    builder.setView(input);
                    builder.setCancelable(false);
                    // Set up the buttons
                    builder.setPositiveButton(
                            "Submit",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    comments = input.getText().toString();

                                    PreferencesBuilder prefsBuilder = new PreferencesBuilder();
                                    prefsBuilder.setFileName(AppConstants.PREFS_NAME);
                                    prefsBuilder.setEncrypted(true);
                                    prefsBuilder.setPrivateMode(true);
                                    prefsBuilder.setFallbackKey(getString(R.string.preference_file_key));
                                    prefsBuilder.setKeyAlias(AppConstants.PREFS_KEY);
                                    SharedPreferences prefs = prefsBuilder.build();

                                    // Same body as the BAF approve handler except that the id
                                    // comes from rejectBafId and the response is "2".
                                    requestJson = "{\"EmpID\":\""
                                            + Integer
                                            .parseInt(prefs.getString("EmpID",
                                                    null))
                                            +

                                            "\",\"EmpCode\":\""
                                            + prefs.getString("EmpCode",
                                            null)
                                            + "\",\"BafID\":\""
                                            + rejectBafId
                                            + "\",\"ProcessId\":\""
                                            + processId
                                            + "\",\"response\":\"2\",\"comments\":"
                                            + JSONObject.quote(comments)
                                            + " ,\"Salt\": \"" + prefs.getString("Salt", null) + "\"}";
                                    String json = requestJson;


                                    setProgressDialog(DashboardActivity.this, new ProgressDialog(DashboardActivity.this));
                                    setBafTask(DashboardActivity.this, new BafProcessTask(requestJson));
                                    getBafTask(DashboardActivity.this).execute((Void) null);
                                }
                            });
                    builder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });

                    builder.create().show();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else{

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DashboardActivity.this);
                builder.setTitle("Use H2H Web to Take Action");
                builder.setMessage("Please Use H2H Web Interface to take Action");
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                            }
                        });

                builder.create().show();
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * This opens the detail screen that fits the row's process name: Travel Authorization,
     * EventWorkFlow or Expense Claim. The row's id is parked in rejectBafId first and then copied
     * into the static that the chosen branch uses.
     */
    public void myActionConnectClickHandler(View v) {


        try {
            // This plain preferences handle is obtained but not read.
            SharedPreferences sharedPref = getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);

            // The encrypted store is needed only by the Expense Claim branch, which builds a body
            // from EmpID, EmpCode and Salt.
            PreferencesBuilder prefsBuilder = new PreferencesBuilder();
            prefsBuilder.setFileName(AppConstants.PREFS_NAME);
            prefsBuilder.setEncrypted(true);
            prefsBuilder.setPrivateMode(true);
            prefsBuilder.setFallbackKey(getString(R.string.preference_file_key));
            prefsBuilder.setKeyAlias(AppConstants.PREFS_KEY);
            SharedPreferences prefs = prefsBuilder.build();

            // The row here has the same nesting as in myActionApproveClickHandler: the button sits
            // two LinearLayouts below the row, which holds LinearLayoutForInstanceID and
            // LinearLayoutForTafId.
            LinearLayout actionLayout = (LinearLayout) v.getParent();
            LinearLayout actionLayoutA = (LinearLayout) actionLayout.getParent();
            LinearLayout expInstanceLayout = (LinearLayout) actionLayoutA.findViewById(R.id.LinearLayoutForInstanceID);
            TextView textViewActionProcessId = (TextView) expInstanceLayout.findViewById(R.id.textViewInstanceid);
            TextView textViewActionBafId = (TextView) expInstanceLayout.findViewById(R.id.textViewActionTafId);

            TextView textViewactionTaskId = (TextView) expInstanceLayout.findViewById(R.id.textViewExpTaskid);
            taskId = textViewactionTaskId.getText().toString();

            processId = textViewActionProcessId.getText().toString();

            LinearLayout actionLayoutforBafId = (LinearLayout) actionLayoutA.findViewById(R.id.LinearLayoutForTafId);
            TextView textViewProcessName = (TextView) actionLayoutforBafId.findViewById(R.id.textViewProcessName);

            // rejectBafId works only as a carrier here. Each branch copies it into tafId, bafId or
            // expenseId.
            rejectBafId = textViewActionBafId.getText().toString();
            processName = textViewProcessName.getText().toString();
            currentMenuItemId = -1;

            // Travel is tested in its own if, and the next if/else-if pair tests the other two
            // names. The three names are distinct, so at most one fragment is opened.
            if (processName.equals("Travel Authorization")) {



                tafId = rejectBafId;
                tafStatus = "Pending";
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                TafDetailFragment tafDetailFragment = new TafDetailFragment();
                fragmentTransaction.replace(R.id.coordinator, tafDetailFragment);
                fragmentTransaction.addToBackStack(getClass().getName());
                fragmentTransaction.commit();
            }
            // For an unrecognised process name, no branch matches. Only the statics read above
            // change.
            if (processName.equals("EventWorkFlow")) {

                bafId = rejectBafId;
                bafStatus = "Pending";

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                BafDetailFragment bafDetailFragment = new BafDetailFragment();
                fragmentTransaction.replace(R.id.coordinator, bafDetailFragment);
                fragmentTransaction.addToBackStack(getClass().getName());
                fragmentTransaction.commit();

            } else if (processName.equals("Expense Claim")) {
                expenseId = rejectBafId;


                // This body is stored in requestJson and not sent by this method. comments is
                // whatever the last comment dialog left, and it is inserted between literal quotes
                // without JSONObject.quote. EmpID again goes through parseInt.
                requestJson = "{\"EmpID\":\"" + Integer.parseInt(prefs.getString("EmpID", null))
                        + "\",\"EmpCode\":\"" + prefs.getString("EmpCode", null) + "\",\"ExpID\":\""
                        + expenseId + "\",\"ProcessId\":\"" + processId
                        + "\",\"response\":\"Approve\",\"comments\":\""
                        + comments + "\" , \"TaskId\" : \"" + taskId + "\" ,\"Salt\": \"" + prefs.getString("Salt", null) + "\"}";

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                ExpenseClaimDetailFragment expenseClaimDetailFragment = new ExpenseClaimDetailFragment();
                fragmentTransaction.replace(R.id.coordinator, expenseClaimDetailFragment);
                fragmentTransaction.addToBackStack(getClass().getName());
                fragmentTransaction.commit();
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * This is the reject twin of myActionApproveClickHandler. It reads the same row fields, and
     * its Submit listener builds bodies with reject values for the same three process names.
     */
    public void myActionRejectClickHandler(View v) {

        getSharedPreferences(getString(R.string.preference_file_key_emp),
                    MODE_PRIVATE);


        try {
            // The lookups match the approve handler. Here the process-name container is found on
            // the row, while the TAF id and task id come from the instance-id container.
            LinearLayout actionLayout = (LinearLayout) v.getParent();
            LinearLayout actionLayoutA = (LinearLayout) actionLayout.getParent();
            LinearLayout expInstanceLayout = (LinearLayout) actionLayoutA.findViewById(R.id.LinearLayoutForInstanceID);
            TextView textViewActionProcessId = (TextView) expInstanceLayout.findViewById(R.id.textViewInstanceid);
            processId = textViewActionProcessId.getText().toString();

            LinearLayout actionLayoutforBafId = (LinearLayout) actionLayoutA.findViewById(R.id.LinearLayoutForTafId);
            TextView textViewActionTafId = (TextView) expInstanceLayout.findViewById(R.id.textViewActionTafId);
            TextView textViewExpTaskid = (TextView) expInstanceLayout.findViewById(R.id.textViewExpTaskid);
            TextView textViewProcessName = (TextView) actionLayoutforBafId.findViewById(R.id.textViewProcessName);

            actionTafId = textViewActionTafId.getText().toString();
            processName = textViewProcessName.getText().toString();
            taskId = textViewExpTaskid.getText().toString();
            currentMenuItemId = -1;
            final EditText input = new EditText(this);
            try {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                        DashboardActivity.this);
                builder.setTitle("Comments");

                builder.setView(input);
                builder.setCancelable(false);
                // Set up the buttons
                builder.setPositiveButton(
                        "Submit",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                comments = input.getText().toString();

                                PreferencesBuilder prefsBuilder = new PreferencesBuilder();
                                prefsBuilder.setFileName(AppConstants.PREFS_NAME);
                                prefsBuilder.setEncrypted(true);
                                prefsBuilder.setPrivateMode(true);
                                prefsBuilder.setFallbackKey(getString(R.string.preference_file_key));
                                prefsBuilder.setKeyAlias(AppConstants.PREFS_KEY);
                                SharedPreferences prefs = prefsBuilder.build();

                                // Event-workflow and expense rejections send the word "Reject",
                                // while the travel rejection sends the code "2". This mirrors
                                // approval, where the travel code is "1".
                                if (processName.equals("EventWorkFlow")) {

                                    bafId = actionTafId;

                                    requestJson = "{\"EmpID\":\""
                                            + Integer
                                            .parseInt(prefs.getString("EmpID",
                                                    null))
                                            +

                                            "\",\"EmpCode\":\""
                                            + prefs.getString("EmpCode",
                                            null)
                                            + "\",\"BafID\":\""
                                            + bafId
                                            + "\",\"ProcessId\":\""
                                            + processId
                                            + "\",\"response\":\"Reject\",\"comments\":"
                                            + JSONObject.quote(comments)
                                            + " ,\"Salt\": \"" + prefs.getString("Salt", null) + "\"}";
                                    String json = requestJson;

                                    setProgressDialog(DashboardActivity.this, new ProgressDialog(DashboardActivity.this));
                                    setBafTask(DashboardActivity.this, new BafProcessTask(requestJson));
                                    getBafTask(DashboardActivity.this).execute((Void) null);

                                } else if (processName
                                        .equals("Travel Authorization")) {

                                    tafId = actionTafId;

                                    // TafProcessTask posts this to the same travel endpoint that
                                    // approvals use. Only the response code distinguishes a reject
                                    // from an approve.
                                    requestJson = "{\"EmpID\":\""
                                            + Integer
                                            .parseInt(prefs.getString("EmpID",
                                                    null))
                                            +

                                            "\",\"EmpCode\":\""
                                            + prefs.getString("EmpCode",
                                            null)
                                            + "\",\"TafID\":\""
                                            + tafId
                                            + "\",\"ProcessId\":\""
                                            + processId
                                            + "\",\"response\":\"2\",\"comments\":"
                                            + JSONObject.quote(comments)
                                            + " ,\"Salt\": \"" + prefs.getString("Salt", null) + "\"}";
                                    String json = requestJson;

                                    setProgressDialog(DashboardActivity.this, new ProgressDialog(DashboardActivity.this));
                                    setTafTask(DashboardActivity.this, new TafProcessTask(requestJson));
                                    getTafTask(DashboardActivity.this).execute((Void) null);

                                } else if (processName
                                        .equals("Expense Claim")) {

                                    expenseId = actionTafId;

                                    // The expense rejection carries the same TaskId field as the
                                    // approval, taken from the row's textViewExpTaskid.
                                    requestJson = "{\"EmpID\":\"" +
                                            Integer.parseInt(prefs.getString("EmpID",null))
                                            + "\",\"EmpCode\":\"" + prefs.getString("EmpCode",null)
                                            + "\",\"ExpID\":\""
                                            + expenseId
                                            + "\",\"ProcessId\":\""
                                            + processId
                                            + "\",\"response\":\"Reject\",\"comments\":"
                                            + JSONObject.quote(comments)
                                            + " , \"TaskId\" : \""
                                            + taskId
                                            + "\" ,\"Salt\": \"" + prefs.getString("Salt", null) + "\"}";
                                    String json = requestJson;

                                    setProgressDialog(DashboardActivity.this, new ProgressDialog(DashboardActivity.this));
                                    setExpenseTask(DashboardActivity.this, new ExpenseClaimTask(requestJson));
                                    getExpenseTask(DashboardActivity.this).execute((Void) null);

                                }
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });

                builder.create().show();

            } catch (Exception e) {

                e.printStackTrace();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * This opens a query's detail view from a list row. It walks three levels up, RelativeLayout
     * then two LinearLayouts, to reach the view that holds textViewTicketID. If the nesting is
     * different, the cast fails, is printed, and nothing opens.
     */
    public void myClickHandler(View v) {
        try {

            RelativeLayout e2eRelativeLayout=(RelativeLayout) v.getParent();
            LinearLayout e2eLayoutA=(LinearLayout) e2eRelativeLayout.getParent();
            LinearLayout e2eLayoutB=(LinearLayout) e2eLayoutA.getParent();
            TextView textViewTicketID = (TextView) e2eLayoutB.findViewById(R.id.textViewTicketID);
            String TicketId = textViewTicketID.getText().toString();

            // The ticket id goes into a static before the fragment is created, so it is already
            // set when the fragment is attached.
            ticketId=TicketId;
            currentMenuItemId = -1;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            ViewQueryFragment viewQueryFragment = new ViewQueryFragment();
            fragmentTransaction.replace(R.id.coordinator, viewQueryFragment);
            fragmentTransaction.addToBackStack(getClass().getName());
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        try {
            Uri uri = null;
            // Request 1 does not check resultCode. A cancelled chooser is filtered out only
            // because it returns a null intent.
            if (requestCode == 1) {

                if (returnedIntent != null) {
                    uri = returnedIntent.getData();

                    String[] projection1 = {MediaStore.Images.Media.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME};

                    // Query media Uri.
                    Cursor cursor = getContentResolver().query(uri, projection1, null, null, null);
                    try {
                    // An empty cursor adds nothing and shows no message. The finally block still
                    // closes the cursor.
                    if (cursor.moveToFirst()) {
                        final String FileName = cursor.getString(cursor.getColumnIndex(projection1[1]));
                        // The greedy pattern deletes everything up to the last dot, and the result
                        // is lower-cased. For example, "scan.v2.JPG" becomes "jpg". A name with no
                        // dot is kept whole, so "photo" fails the check below and triggers the
                        // toast.
                        String r = FileName.replaceAll("^.*\\.", "").toLowerCase();

                        // Only png, jpg and jpeg pass. Any other extension, including heic or gif,
                        // shows the toast and adds nothing.
                        if (r.equals("png") || r.equals("jpg") || r.equals("jpeg")) {
                            // The bitmap is decoded before the EXIF step. If rotation fails, the
                            // unrotated bitmap still continues to compression.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            Calendar c = Calendar.getInstance();
                            // Two images in the same second share a name.
                            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            int orientation = -1;
                            try {
                                // EXIF is read from a file path resolved from the content uri. If
                                // no path can be resolved or EXIF cannot be read, the inner catch
                                // prints the error and orientation stays unapplied.
                                String path = FileUtils2.getPath(getApplicationContext(), uri);
                                ExifInterface exif = new ExifInterface(path);
                                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                String log = "Exif: " + orientation;
                                Matrix matrix = new Matrix();
                                // The values 6, 3 and 8 are the standard EXIF codes for rotations
                                // of 90, 180 and 270 degrees. Any other value, including 1 for
                                // normal, leaves the matrix as identity, so createBitmap simply
                                // copies the image.
                                if (orientation == 6) {
                                    matrix.postRotate(90);
                                } else if (orientation == 3) {
                                    matrix.postRotate(180);
                                } else if (orientation == 8) {
                                    matrix.postRotate(270);
                                }

                                // createBitmap with the full width and height applies the matrix
                                // to the whole image. A 90 or 270 degree turn swaps the
                                // dimensions, so a 4000x3000 source becomes 3000x4000.
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // The resized bitmap is compressed as JPEG at quality 80, so the image
                            // handed on has already been through that lossy step.
                            ExpenseClaimAddActivity.resizeBitmap(bitmap, 1280, true).compress(Bitmap.CompressFormat.JPEG, 80, stream);
                            byte[] byteArray = stream.toByteArray();
                            // The compressed bytes are decoded back into a bitmap, so the
                            // PictureModel holds the recompressed image rather than the original.
                            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                            PictureModel picModel = new PictureModel();
                            picModel.ImageName = "IMAGE_" + df.format(c.getTime()) + "_EC.jpg";
                            picModel.ImageBitmap = bitmap;

                            // insertPhoto is called statically. It does not depend on which
                            // fragment currently fills coordinator.
                            AddQueryFragment3.insertPhoto(picModel);

                        } else {
                            Toast.makeText(DashboardActivity.this, "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT).show();
                        }
                    }
                    } finally {
                        // The cursor is closed in finally, so it is released even when decoding or
                        // EXIF handling throws.
                        cursor.close();
                    }
                }

            } else if (requestCode == 2 && resultCode == RESULT_OK) {

                // Request 2 requires RESULT_OK. It reads a fixed file name from the app-specific
                // pictures directory.
                File myDir = new File(getExternalFilesDir(
                        Environment.DIRECTORY_PICTURES).toString());

                File file = new File(myDir, "temp.jpg");

                // The loop looks for a file named exactly temp.jpg. If none is found, file keeps
                // the path built above, and the exists check below decides what happens.
                for (int i = 0; i < myDir.listFiles().length; i++) {
                    if (myDir.listFiles()[i].getName().equals("temp.jpg")) {
                        file = myDir.listFiles()[i];
                        break;

                    }

                }
                // A missing file shows the capture-error toast and returns before any decoding.
                if (!file.exists()) {
                    Toast toast = Toast.makeText(getBaseContext(),
                            "Error while capturing image", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }

                int orientation = -1;

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");

                // The file is decoded at full size before rotation and resizing.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                ExifInterface exif = null;
                // Unlike the gallery path, this EXIF read has no inner try. A failure here jumps
                // to the outer catch, and no photo is added.
                exif = new ExifInterface(file.getAbsolutePath());
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                Matrix matrix = new Matrix();
                if (orientation == 6) {
                    matrix.postRotate(90);
                } else if (orientation == 3) {
                    matrix.postRotate(180);
                } else if (orientation == 8) {
                    matrix.postRotate(270);
                }
                // This uses the same orientation mapping as the gallery path: 6 turns 90 degrees,
                // 3 turns 180 and 8 turns 270.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                ExpenseClaimAddActivity.resizeBitmap(bitmap, 1280,
                        true).compress(Bitmap.CompressFormat.JPEG, 80, stream);
                byte[] byteArray = stream.toByteArray();


                bitmap = BitmapFactory.decodeByteArray(byteArray, 0,
                        byteArray.length);

                // This branch builds the same kind of model, with the same IMAGE_ name pattern, as
                // the gallery branch.
                PictureModel model = new PictureModel();
                model.ImageName = "IMAGE_" + df.format(c.getTime()) + "_EC.jpg";
                model.ImageBitmap = bitmap;

                AddQueryFragment3.insertPhoto(model);

            }



        } catch (

        Exception e)

        {
            // Errors are only printed. The user sees no message for failures that reach this
            // catch.
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
        // syncState runs after either path so the toolbar's drawer indicator matches the drawer's
        // new state.
        drawerToggle.syncState();
    }

    /**
     * This dispatches clicks from the dashboard and its fragments by view id. Most cases open
     * another activity, replace the fragment in coordinator, or call into the fragment currently
     * there. The cases that cast the current fragment assume the matching screen is showing. If it
     * is not, the cast throws and is printed inside their try block.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnFoodApp:
                try {
                    // The cafe screens cast to FoodCartActivity and use its foodcart_container.
                    startActivity(new Intent(DashboardActivity.this, FoodCartActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnCHQApp:

                // The maps activity is started outside any try, so a failure to start it is not
                // caught here.
                Intent activityIntent = new Intent(
                        DashboardActivity.this, MainMapsActivity.class);

                startActivity(activityIntent);
                break;
            case R.id.btntaf:

                try {
                    // The title here says "My Travel Requests", while the drawer path for the same
                    // screen says "MY Travel Requests".
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    TafListingFragment tafListingFragment = new TafListingFragment();
                    fragmentTransaction.replace(R.id.coordinator, tafListingFragment);
                    fragmentTransaction.addToBackStack(getClass().getName());
                    fragmentTransaction.commit();
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#a74dbf")));
                    getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "My Travel Requests" + "</font>"));
                    currentMenuItemId = -1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.showHistory:
                // Hiding the history button also hides its caption, because the layout listener
                // added in onCreate copies the button's visibility to the caption.
                historyButton.setVisibility(View.GONE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                QueryListingFragment queryListingFragment = new QueryListingFragment();
                fragmentTransaction.replace(R.id.coordinator, queryListingFragment);
                fragmentTransaction.addToBackStack(DashboardActivity.class.getName());
                // Calling addToBackStack twice on one transaction still records a single entry.
                // The second call replaces the name with null.
                fragmentTransaction.addToBackStack(null);

                fragmentTransaction.commit();
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));
                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "323 Requests" + "</font>"));
                break;
            case R.id.imageViewSearchTaf:
                try {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DashboardActivity.this);
                    // initSearchSpinner must run before setView, because it creates the
                    // searchLayout being attached.
                    initSearchSpinner();
                    builder.setView(searchLayout);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The choice is read when Ok is pressed, from the spinner that
                            // initSearchSpinner created for this dialog.
                            String searchItem = searchSpinner.getSelectedItem().toString();

                            String dateStr;
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            Calendar cal = Calendar.getInstance();

                            // Calendar.add on MONTH keeps the day but clamps it to the target
                            // month's length. For example, day 31 moved back one month into a
                            // 30-day month lands on day 30. "1 Year" is handled as twelve months.
                            switch (searchItem) {
                                case "1 Month":
                                    cal.add(cal.MONTH, -1);
                                    dateStr = df.format(cal.getTime());
                                    break;
                                case "3 Months":
                                    cal.add(cal.MONTH, -3);
                                    dateStr = df.format(cal.getTime());
                                    break;
                                case "6 Months":
                                    cal.add(cal.MONTH, -6);
                                    dateStr = df.format(cal.getTime());
                                    break;
                                case "1 Year":
                                    cal.add(cal.MONTH, -12);
                                    dateStr = df.format(cal.getTime());
                                    break;
                                // Only the four labels set in initSearchSpinner reach this switch,
                                // so the default branch is a fallback to one month.
                                default:
                                    cal.add(cal.MONTH, -1);
                                    dateStr = df.format(cal.getTime());
                                    break;
                            }
                            // The date is stored in the static before fetching, so it remains
                            // available after the dialog closes.
                            searchFromDateTaf = dateStr;
                            // This assumes TafListingFragment is in coordinator. If another
                            // fragment is there, the cast throws inside the listener, outside the
                            // surrounding try.
                            TafListingFragment tafListingFragment = (TafListingFragment) getSupportFragmentManager().findFragmentById(R.id.coordinator);
                            tafListingFragment.fetchTafList(dateStr, null);
                        }
                    });

                    builder.setIcon(R.mipmap.search);

                    builder.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imageViewSearch:
                try {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DashboardActivity.this);
                    initSearchSpinner();
                    builder.setView(searchLayout);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String searchItem = searchSpinner.getSelectedItem().toString();

                            String dateStr;
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            Calendar cal = Calendar.getInstance();

                            switch (searchItem) {
                                case "1 Month":
                                    cal.add(cal.MONTH, -1);
                                    dateStr = df.format(cal.getTime());
                                    break;
                                case "3 Months":
                                    cal.add(cal.MONTH, -3);
                                    dateStr = df.format(cal.getTime());
                                    break;
                                case "6 Months":
                                    cal.add(cal.MONTH, -6);
                                    dateStr = df.format(cal.getTime());
                                    break;
                                case "1 Year":
                                    cal.add(cal.MONTH, -12);
                                    dateStr = df.format(cal.getTime());
                                    break;
                                default:
                                    cal.add(cal.MONTH, -1);
                                    dateStr = df.format(cal.getTime());
                                    break;
                            }
                            searchFromDate = dateStr;
                            // This listener uses the same period logic as the travel search, but
                            // stores searchFromDate and calls fetchRequests on a
                            // QueryListingFragment that it assumes is showing.
                            QueryListingFragment queryListingFragment = (QueryListingFragment) getSupportFragmentManager().findFragmentById(R.id.coordinator);
                            queryListingFragment.fetchRequests(dateStr, null);
                        }
                    });

                    builder.setIcon(R.mipmap.search);

                    builder.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBoxAttachments:
                // The checkbox is found in the current fragment's view. Unchecking it does
                // nothing, and only a checked state opens the chooser.
                CheckBox checkBoxAttachments = (CheckBox) getSupportFragmentManager().findFragmentById(R.id.coordinator).getView().findViewById(R.id.checkBoxAttachments);
                if (checkBoxAttachments != null && checkBoxAttachments.isChecked()) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);

                    // Request code 1 routes the result to the gallery branch of onActivityResult.
                    startActivityForResult(
                            Intent.createChooser(intent, "Select Picture"), 1);
                }


                break;
            case R.id.btn_medical_claim:
                Intent medicalActivityIntent = new Intent(DashboardActivity.this,
                        MedicalClaimActivity.class);
                startActivity(medicalActivityIntent);
                break;
            case R.id.btnSteps:
                Intent steps = new Intent(DashboardActivity.this,
                        StepCounterMainActivity.class);
                startActivity(steps);
                break;
            case R.id.btnFacilityWowPortal:
                // The dialog shows the login format first and opens the portal in a browser only
                // after Ok. If no activity can handle the link, a toast is shown instead.
                androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(DashboardActivity.this);
                builder1.setCancelable(false);
                builder1.setTitle("WOW");
                builder1.setMessage("Login using the same credentials as you do when logging on your computer with below format.\n\nUsername: examplepk\\username\nPassword: windows login password");
                builder1.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The action string is the literal for the standard view
                                    // action, so any installed browser can handle the link.
                                    Intent intent1 = new Intent("android.intent.action.VIEW",
                                            Uri.parse("https://portal.wow2.example/examplepakistan"));
                                    startActivity(intent1);
                                } catch (android.content.ActivityNotFoundException e) {
                                    Toast.makeText(getApplicationContext(), "Unable to Open Link:",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                builder1.setNegativeButton("Cancel", null);
                builder1.show();


                break;

            case R.id.btnFacilityWorkday:

                androidx.appcompat.app.AlertDialog.Builder builder2 = new androidx.appcompat.app.AlertDialog.Builder(DashboardActivity.this);
                builder2.setCancelable(false);
                builder2.setTitle("WORKDAY");
                builder2.setMessage("Tenant: examplegroup \n Use workday manual username password to login.");
                builder2.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // getLaunchIntentForPackage returns null when the app is not
                                    // installed. In that case the intent is replaced with a view
                                    // of its store listing, so one startActivity call serves both
                                    // cases.
                                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.workday.workdroidapp");
                                    if (intent == null) {
                                        intent = new Intent("android.intent.action.VIEW");
                                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.workday.workdroidapp&hl=en"));
                                    }
                                    startActivity(intent);
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    Toast.makeText(DashboardActivity.this, "Unable to Open Link:",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                builder2.setNegativeButton("Cancel", null);
                builder2.show();

                break;

            case R.id.btnFacilityFbatWork:
                try {
                    // This launches another app by package name, with the same store-listing
                    // fallback, but without a confirmation dialog.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.facebook.work");
                    if (intent == null) {
                        intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.work&hl=en"));
                    }
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(DashboardActivity.this, "Unable to Open Link:",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnFacilityEthicsHotline:
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://examplegroup.integrityline.example/"));
                startActivity(intent2);

                break;
            case R.id.btnArtGallery:
                try {

                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    // This screen sets currentMenuItemId to -1 like the other button paths, so the
                    // drawer will replace it on the next selection.
                    ArtGalleryFragment artGalleryFragment = new ArtGalleryFragment();
                    ft.replace(R.id.coordinator, artGalleryFragment);
                    ft.addToBackStack(getClass().getName());

                    ft.commit();


                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));
                    getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "ART GALLERY" + "</font>"));
                    currentMenuItemId = -1;

                } catch (Exception e) {

                    e.printStackTrace();
                }


                break;
            case R.id.fab:
                try {

                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    // The fab opens the query form that btnSubmit later expects to find in
                    // coordinator.
                    AddQueryFragment addQueryFragment = new AddQueryFragment();
                    ft.replace(R.id.coordinator, addQueryFragment);
                    ft.addToBackStack(getClass().getName());

                    ft.commit();
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));
                    getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "ADD 323 QUERY" + "</font>"));
                    currentMenuItemId = -1;
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
            case R.id.btnSubmit:
                try {
                    // The fragment in R.id.coordinator must be the AddQueryFragment that the fab
                    // opens, or the cast throws and is logged.
                    AddQueryFragment addQueryFragment = (AddQueryFragment) getSupportFragmentManager().findFragmentById(R.id.coordinator);
                    // Submission is delegated to the fragment's own task. currentMenuItemId is
                    // reset only after that call returns without throwing.
                    addQueryFragment.startSubmitAsyncTask();
                    currentMenuItemId = -1;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.btn323Submit:
                try {
                    // This works like btnSubmit, but for AddPoolCarRequestFragment.
                    AddPoolCarRequestFragment addPoolCarRequestFragment = (AddPoolCarRequestFragment) getSupportFragmentManager().findFragmentById(R.id.coordinator);
                    addPoolCarRequestFragment.startSubmitAsyncTask();
                    currentMenuItemId = -1;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.btnpoolcar:
                try {
                    FragmentManager fragmentManagerA = getSupportFragmentManager();
                    FragmentTransaction fragmentTransactionA = fragmentManagerA.beginTransaction();

                    AddPoolCarRequestFragment addPoolCarRequestFragment = new AddPoolCarRequestFragment();
                    fragmentTransactionA.replace(R.id.coordinator, addPoolCarRequestFragment);
                    fragmentTransactionA.addToBackStack(getClass().getName());

                    fragmentTransactionA.commit();
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#a74dbf")));
                    getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "Add Vehicle Request" + "</font>"));
                    currentMenuItemId = -1;
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
            case R.id.btnMyActions:

                try {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    ApproveRejectFragment approveRejectFragment = new ApproveRejectFragment();
                    ft.replace(R.id.coordinator, approveRejectFragment);
                    ft.addToBackStack(getClass().getName());

                    ft.commit();
                    // This case takes its colour from a colour resource instead of a parsed hex
                    // string like the other cases.
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.medical_claim_header_light_color)));
                    getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "Pending Actions" + "</font>"));
                    currentMenuItemId = -1;
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
            case R.id.btnEmpDirectory:

                try {
                    FragmentManager fm1 = getSupportFragmentManager();
                    FragmentTransaction ft2 = fm1.beginTransaction();

                    EmpDirectoryFragment empDirectoryFragment = new EmpDirectoryFragment();
                    ft2.replace(R.id.coordinator, empDirectoryFragment);
                    ft2.addToBackStack(getClass().getName());

                    ft2.commit();

                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00964c")));
                    getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "Employee Directory" + "</font>"));
                    currentMenuItemId = -1;
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
            case R.id.btnE2E:
                try {
                    // The history button becomes visible only when entering the category list, and
                    // showHistory hides it again when tapped.
                    historyButton.setVisibility(View.VISIBLE);
                    FragmentManager fm1 = getSupportFragmentManager();
                    FragmentTransaction ft1 = fm1.beginTransaction();

                    CategoryListingFragment categoryListingFragment = new CategoryListingFragment();
                    // The fragment comes from newInstance with two empty arguments. It is added
                    // under the tag "CategoryListing", so it can be found by tag as well as by
                    // container id.
                    ft1.replace(R.id.coordinator, categoryListingFragment.newInstance("", ""), "CategoryListing");
                    ft1.addToBackStack(getClass().getName());
                    // As with showHistory, the second addToBackStack call leaves one entry named
                    // null.
                    ft1.addToBackStack(null);
                    ft1.commit();
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));


                    currentMenuItemId = -1;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_logout:
                // Here the preferences are cleared and finish is called before loggingOut is set.
                // The drawer logout path sets the flag first.
                clearPreferencesAndFinish();
                loggingOut = true;
                break;
            case R.id.btnEC:


                try {
                    FragmentManager fm1 = getSupportFragmentManager();
                    FragmentTransaction ft2 = fm1.beginTransaction();

                    ExpenseClaimListFragment expenseClaimListFragment = new ExpenseClaimListFragment();
                    ft2.replace(R.id.coordinator, expenseClaimListFragment);
                    ft2.addToBackStack(getClass().getName());
                    // The second addToBackStack call leaves a single back-stack entry, named null.
                    ft2.addToBackStack(null);
                    ft2.commit();

                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3ab2e6")));
                    getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "EXPENSE CLAIMS" + "</font>"));

                    currentMenuItemId = -1;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.btnPolicy:

                // Unlike most cases, this one leaves the action bar colour and title as they were.
                FragmentManager fmm = getSupportFragmentManager();
                FragmentTransaction ftt = fmm.beginTransaction();

                MainPoliciesFragment mainPoliciesFragment = new MainPoliciesFragment();
                ftt.replace(R.id.coordinator, mainPoliciesFragment);
                ftt.addToBackStack(DashboardActivity.class.getName());

                ftt.commit();

                break;

            case R.id.btnTre:
                hideKeyboard();
                FragmentManager fragmentManager2 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();

                SurveysListFragment surveysListFragment = new SurveysListFragment();
                fragmentTransaction2.replace(R.id.coordinator, surveysListFragment);
                fragmentTransaction2.addToBackStack(DashboardActivity.class.getName());
                fragmentTransaction2.commit();
                // This case changes the action bar colour but not its title.
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#022a59")));
                break;

        }
    }

    /**
     * This posts an approve or reject body for an expense claim, then shows the pending-actions
     * list with a success toast or a failure dialog. The progress dialog is shown in onPreExecute
     * and dismissed in onPostExecute. The caller must assign it through setProgressDialog before
     * calling execute.
     */
    public class ExpenseClaimTask extends AsyncTask<Void, Void, Boolean> {

        public final String requestJson;

        public ExpenseClaimTask(String json) {
            this.requestJson = json;
        }

        @Override
        public Boolean doInBackground(Void... param) {
            try {
                // A task cancelled before it starts returns false without touching the network or
                // the shared response slot.
                if (isCancelled()) return false;
                // Clearing the shared slot first means a failed post leaves null rather than an
                // earlier task's response.
                setServerResponse(null);
                HttpApi httpApi = new HttpApi();
                // The endpoint is two string resources joined: a service base and a method name.
                String response = httpApi.postJsonWithTimeouts(DashboardActivity.this.getString(R.string.expense_claim_ref) + DashboardActivity.this.getString(R.string.method_exp_process), requestJson);

                if (DashboardActivity.this != null)
                    setServerResponse(response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is true whenever any response arrived, even "false". onPostExecute does
            // not use this value and reads the shared slot instead.
            return (getServerResponse() != null);
        }

        /**
         * Only "true" and "false" are recognised, compared without regard to case. Both replace
         * coordinator with a new ApproveRejectFragment. Any other text leaves the screen
         * unchanged. A null response throws inside the try and is printed. The dialog is dismissed
         * after the try, so it closes in every case.
         */
        @Override
        public void onPostExecute(final Boolean isPosted) {

            super.onPostExecute(isPosted);
            // Nothing happens unless the activity's expenseTask field is non-null. That includes
            // the progress dialog dismissal, which sits inside this block.
            if (getExpenseTask(DashboardActivity.this) != null) {
                try {

                    if (getServerResponse().toLowerCase().equals("true")) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                        ApproveRejectFragment approveRejectFragment = new ApproveRejectFragment();
                        fragmentTransaction.replace(R.id.coordinator, approveRejectFragment);
                        // getClass here resolves on the task, so the back-stack entry is named
                        // after the task class, not the activity.
                        fragmentTransaction.addToBackStack(getClass().getName());

                        fragmentTransaction.commit();
                        Toast toast = Toast.makeText(getApplicationContext(), "Operation Successful",
                                Toast.LENGTH_LONG);
                        toast.show();
                    } else if (getServerResponse().toLowerCase().equals("false")) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                        ApproveRejectFragment approveRejectFragment = new ApproveRejectFragment();
                        fragmentTransaction.replace(R.id.coordinator, approveRejectFragment);
                        fragmentTransaction.addToBackStack(getClass().getName());

                        fragmentTransaction.commit();
                        new AlertDialog.Builder(DashboardActivity.this)
                                .setTitle("Response")
                                .setMessage("Operation Unsuccessful").setPositiveButton(android.R.string.ok, null).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The progress dialog is dismissed outside the inner try, so a parse failure above
                // still closes it.
                if (getProgressDialog(DashboardActivity.this) != null)
                    getProgressDialog(DashboardActivity.this).dismiss();


            }
        }

        @Override
        public void onCancelled() {
            // Cancelling clears pendingTask, the query-list task field, not expenseTask.
            pendingTask = null;

        }

        /**
         * These calls assume the caller has already assigned a dialog. A null dialog would throw
         * before the task starts its background work.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled or dismissed by an outside tap, so only onPostExecute
            // closes it.
            getProgressDialog(DashboardActivity.this).setMessage("Processing, please wait...");
            getProgressDialog(DashboardActivity.this).setCanceledOnTouchOutside(false);
            getProgressDialog(DashboardActivity.this).setCancelable(false);
            getProgressDialog(DashboardActivity.this).show();
        }
    }

    /**
     * This is the travel counterpart of ExpenseClaimTask, with the same flow and the same shared
     * response slot, posting to the travel service's process method.
     */
    public class TafProcessTask extends AsyncTask<Void, Void, Boolean> {

        public final String requestJson;

        public TafProcessTask(String json) {
            this.requestJson = json;
        }

        @Override
        public Boolean doInBackground(Void... param) {
            try {
                if (isCancelled()) return false;
                setServerResponse(null);
                HttpApi httpApi = new HttpApi();
                // Travel approvals and rejections both post here. The response code in the body
                // ("1" or "2") decides the outcome.
                String response = httpApi.postJsonWithTimeouts(DashboardActivity.this.getString(R.string.taf_service_ref) + DashboardActivity.this.getString(R.string.method_taf_process), requestJson);

                if (DashboardActivity.this != null)
                    setServerResponse(response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return (getServerResponse() != null);
        }

        @Override
        public void onPostExecute(final Boolean isPosted) {
            super.onPostExecute(isPosted);
            if (getTafTask(DashboardActivity.this) != null) {

                try {

                    // As in the expense task, only "true" or "false" change the screen, and the
                    // progress dialog is dismissed either way.
                    if (getServerResponse().toLowerCase().equals("true")) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                        ApproveRejectFragment approveRejectFragment = new ApproveRejectFragment();
                        fragmentTransaction.replace(R.id.coordinator, approveRejectFragment);
                        fragmentTransaction.addToBackStack(getClass().getName());

                        fragmentTransaction.commit();
                        Toast toast = Toast.makeText(getApplicationContext(), "Operation Successful",
                                Toast.LENGTH_LONG);
                        toast.show();
                    } else if (getServerResponse().toLowerCase().equals("false")) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                        ApproveRejectFragment approveRejectFragment = new ApproveRejectFragment();
                        fragmentTransaction.replace(R.id.coordinator, approveRejectFragment);
                        fragmentTransaction.addToBackStack(getClass().getName());

                        fragmentTransaction.commit();
                        new AlertDialog.Builder(DashboardActivity.this)
                                .setTitle("Response")
                                .setMessage("Operation Unsuccessful").setPositiveButton(android.R.string.ok, null).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (getProgressDialog(DashboardActivity.this) != null)
                    getProgressDialog(DashboardActivity.this).dismiss();

            }
        }

        @Override
        public void onCancelled() {
            pendingTask = null;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            getProgressDialog(DashboardActivity.this).setMessage("Processing, please wait...");
            getProgressDialog(DashboardActivity.this).setCanceledOnTouchOutside(false);
            getProgressDialog(DashboardActivity.this).setCancelable(false);
            getProgressDialog(DashboardActivity.this).show();
        }
    }


    /**
     * This posts event-workflow bodies. It uses the same service base as TafProcessTask but a
     * different method resource.
     */
    public class BafProcessTask extends AsyncTask<Void, Void, Boolean> {

        public final String requestJson;

        public BafProcessTask(String json) {
            this.requestJson = json;
        }

        @Override
        public Boolean doInBackground(Void... param) {
            try {
                if (isCancelled()) return false;
                setServerResponse(null);
                HttpApi httpApi = new HttpApi();
                // BafProcessTask and TafProcessTask share taf_service_ref and differ only in the
                // method name appended to it.
                String response = httpApi.postJsonWithTimeouts(DashboardActivity.this.getString(R.string.taf_service_ref) + DashboardActivity.this.getString(R.string.method_baf_process), requestJson);

                if (DashboardActivity.this != null)
                    setServerResponse(response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return (getServerResponse() != null);
        }

        @Override
        public void onPostExecute(final Boolean isPosted) {


            super.onPostExecute(isPosted);
            // The guard checks bafTask, so clearing that field before completion would also leave
            // the progress dialog open.
            if (getBafTask(DashboardActivity.this) != null) {
                try {

                    if (getServerResponse().toLowerCase().equals("true")) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                        ApproveRejectFragment approveRejectFragment = new ApproveRejectFragment();
                        fragmentTransaction.replace(R.id.coordinator, approveRejectFragment);
                        fragmentTransaction.addToBackStack(getClass().getName());

                        fragmentTransaction.commit();
                        Toast toast = Toast.makeText(getApplicationContext(), "Operation Successful",
                                Toast.LENGTH_LONG);
                        toast.show();
                    } else if (getServerResponse().toLowerCase().equals("false")) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                        ApproveRejectFragment approveRejectFragment = new ApproveRejectFragment();
                        fragmentTransaction.replace(R.id.coordinator, approveRejectFragment);
                        fragmentTransaction.addToBackStack(getClass().getName());

                        fragmentTransaction.commit();
                        new AlertDialog.Builder(DashboardActivity.this)
                                .setTitle("Response")
                                .setMessage("Operation Unsuccessful").setPositiveButton(android.R.string.ok, null).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (getProgressDialog(DashboardActivity.this) != null)
                    getProgressDialog(DashboardActivity.this).dismiss();

            }
        }

        @Override
        public void onCancelled() {
            pendingTask = null;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            getProgressDialog(DashboardActivity.this).setMessage("Processing, please wait...");
            getProgressDialog(DashboardActivity.this).setCanceledOnTouchOutside(false);
            getProgressDialog(DashboardActivity.this).setCancelable(false);
            getProgressDialog(DashboardActivity.this).show();
        }
    }

    /**
     * This builds the screen only when the splash flag is set. Otherwise it logs a re-init event,
     * restarts at SplashActivity and returns early. On a normal start it sets up the toolbar,
     * drawer and header, logs an app-open event, sets the analytics user id and shows the
     * dashboard.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The check runs before setContentView. The early return therefore leaves no views or
            // statics assigned by this instance, and onDestroy will not match its toolbar.
            if (!SplashActivity.splashShown) {
                Intent intent = new Intent(this, SplashActivity.class);
                System.out.println("system killed app, going back to main");
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Re-initialzed App");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "DashboardActivity");

                mFirebaseAnalytics.logEvent("RE_INIT_APP", bundle);
                // FLAG_ACTIVITY_CLEAR_TOP brings the splash activity to the top of the task,
                // clearing activities above it, and finish removes this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All later findViewById calls depend on this layout supplying toolbar, bottomBar,
        // showHistory, showHistoryCaption, drawer_layout and nav_view.
        setContentView(R.layout.activity_dashboard);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bottomBar = findViewById(R.id.bottomBar);
        historyButton = (ImageButton) findViewById(R.id.showHistory);
        final View historyCaption = findViewById(R.id.showHistoryCaption);
        // The listener runs on every global layout, so the caption follows the history button
        // whenever its visibility changes.
        historyButton.getViewTreeObserver().addOnGlobalLayoutListener(() -> historyCaption.setVisibility(historyButton.getVisibility()));
        setSupportActionBar(toolbar);
        setTitle("DASHBOARD");

        analytics = FirebaseAnalytics.getInstance(this);

        // -1 has to be set before any drawer selection, because onNavigationItemSelected calls
        // equals on this Integer.
        currentMenuItemId = -1;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is tied to this activity's toolbar and drawer. syncState draws the indicator
        // for the drawer's starting state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Dashboard");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);

        // The encrypted store is opened separately here, in onResume and in each Submit listener,
        // all with the same file name, fallback key and key alias.
        PreferencesBuilder prefsBuilder = new PreferencesBuilder();
        prefsBuilder.setFileName(AppConstants.PREFS_NAME);
        prefsBuilder.setEncrypted(true);
        prefsBuilder.setPrivateMode(true);
        prefsBuilder.setFallbackKey(getString(R.string.preference_file_key));
        prefsBuilder.setKeyAlias(AppConstants.PREFS_KEY);
        SharedPreferences prefs = prefsBuilder.build();

        // A missing EmpCode sends the literal "default" as the analytics user id.
        FirebaseAnalytics.getInstance(this).setUserId(prefs.getString("EmpCode", "default"));

        // setup nav drawer header
        View headerView = navigationView.getHeaderView(0);
        TextView txtEmpName = (TextView) headerView.findViewById(R.id.txtNavUserName);
        TextView txtEmpEmail = (TextView) headerView.findViewById(R.id.txtNavUserEmail);
        // Missing name or email values show as blank text rather than null.
        String empName = prefs.getString("EmpName", "");
        String empEmail = prefs.getString("EmpEmail", "");
        txtEmpName.setText(empName);
        txtEmpEmail.setText(empEmail);

        // The first dashboard is placed without a back-stack entry, matching resetToHome.
        showDashboardFragment();
    }

    /**
     * The shared static views are released only when the static toolbar still equals this
     * instance's toolbar. A newer instance that has already replaced them keeps its own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        boolean loggingOut = this.loggingOut;
        // findViewById returns this activity's toolbar. The comparison is by reference, so any
        // other instance's toolbar fails it.
        if (toolbar == findViewById(R.id.toolbar)) {
            toolbar = null;
            historyButton = null;
            bottomBar = null;
            drawerToggle = null;
            drawerLayout = null;
        }
    }

    /**
     * Every item is passed to the superclass unchanged. The id that is read is not used.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * On every resume, this recomputes the Salt that request bodies send. It uses Salt_Simple,
     * EmpCode and today's date, and stores the result back into the encrypted store. If either
     * input is empty, the stored Salt is left untouched.
     */
    @Override
    public void onResume() {
        super.onResume();

        PreferencesBuilder prefsBuilder = new PreferencesBuilder();
        prefsBuilder.setFileName(AppConstants.PREFS_NAME);
        prefsBuilder.setEncrypted(true);
        prefsBuilder.setPrivateMode(true);
        prefsBuilder.setFallbackKey(getString(R.string.preference_file_key));
        prefsBuilder.setKeyAlias(AppConstants.PREFS_KEY);
        SharedPreferences prefs = prefsBuilder.build();

        String salt1 = prefs.getString("Salt_Simple","");
        String empCode = prefs.getString("EmpCode","");

        // TextUtils.isEmpty treats null and "" alike, and both read as "" here because of the
        // defaults passed to getString.
        if(!TextUtils.isEmpty(salt1) && !TextUtils.isEmpty(empCode)){
            String uSalt = computeSalt(salt1, empCode);
            // apply writes asynchronously, but the in-memory value updates at once, so a Submit
            // that builds prefs afterwards reads the new Salt. Because the digest includes the
            // date, a session that runs past midnight gets the new day's value on its next resume.
            prefs.edit().putString("Salt", uSalt).apply();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Hex digest of salt, employee code and today's date; the digest algorithm comes from a string resource
    public String computeSalt(String salt1, String empCode) {
        // The result stays null when the algorithm is unavailable, and callers receive that null.
        String result = null;
        // The input is salt1, then empCode, then the date as eight digits in yyyyMMdd form. For
        // example, "ab" and "E7" become "abE7" followed by those eight digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String dateStr = simpleDateFormat.format(date);
        String combinedString = salt1 + empCode + dateStr;
        // The digest algorithm name is read from a string resource and passed to
        // MessageDigest.getInstance unchanged.
        String alg = getString(R.string.login_abc);
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(alg);
            // getBytes with no argument uses the platform's default charset, so non-ASCII inputs
            // digest according to that charset.
            messageDigest.update(combinedString.getBytes());
            byte[] digested = messageDigest.digest();
            StringBuilder out = new StringBuilder();
            for (byte aDigested : digested) {
                // Masking with 0xFF turns a signed byte into the range 0 to 255. The byte -3
                // becomes 253 and prints as "fd" instead of "fffffffd". The loop below pads single
                // digits, so the byte 10 prints as "0a". The output is always two hex characters
                // per digest byte.
                String hexStr = Integer.toHexString(aDigested & 0xFF);
                while (hexStr.length() < 2) {
                    hexStr = "0" + hexStr;
                }
                out.append(hexStr);
            }
            result = out.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * This places a new dashboard without popping the back stack, which is the difference from
     * resetToHome. It is used for the first screen in onCreate. It also hides the keyboard and
     * resets the action bar colour and title.
     */
    public final void showDashboardFragment() {
        hideKeyboard();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.coordinator, new DashboardFragment());
        fragmentTransaction.commit();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#018bcc")));
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "Dashboard" + "</font>"));
    }
}
