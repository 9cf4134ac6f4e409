/*
 * Runs a two-step travel request flow that uses fragment transactions instead of a pager, then
 * submits the result to the same save service. onCreate puts the first fragment on the back stack.
 * Fragments then move forward or back through navigateNext and goBack, which replace or pop the
 * fragment shown in frag_container. The shared travelRequest is updated at each step. Position 3
 * copies the trip details and starts a background post behind a progress dialog, and dismissing
 * the outcome dialog closes the screen only after success.
 */
package h2h.telenor.toolkit.taf;


import androidx.fragment.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.annotations.SerializedName;

import h2h.telenor.toolkit.R;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import unnamed.AppConstants;
import unnamed.DetailHost;
import unnamed.HttpApi;
import unnamed.JsonUtils;
import unnamed.PreferencesBuilder;
import unnamed.TafNavigationListener;
import unnamed.TravelLocationFragment;
import unnamed.TravelRequestFragment;

public class NewTravelRequestActivityTest extends AppCompatActivity implements View.OnClickListener,
		TafNavigationListener, DetailHost, DialogInterface.OnDismissListener {

	public SaveTafRequest travelRequest;

	public List<Fragment> fragments;
	public TabLayout tabLayout;

	public ProgressDialog progressDialog;

	public AsyncTask<Void, Void, Boolean> submitTask;

	/**
	 * Written by onPostExecute before the outcome dialog opens; onDismiss finishes the activity
	 * only when it is true.
	 */
	private boolean submitSucceeded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_travel_request_test);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
		setSupportActionBar(toolbar);
		getSupportActionBar().u(true);
		getSupportActionBar().w(false);

		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
		linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.GRAY);
		drawable.setSize(3, 1);
		linearLayout.setDividerPadding(20);
		linearLayout.setDividerDrawable(drawable);
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View tabView = linearLayout.getChildAt(i);
			// consume touches so tabs cannot be switched by tapping
			tabView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}

		// Two fragment instances that navigateNext reuses; the first is added to the back stack,
		// so the stack count is 1 while it is showing.
		fragments = new ArrayList<Fragment>();
		fragments.add(new TravelRequestFragment());
		fragments.add(new TravelLocationFragment());
		showFragment(fragments.get(0), true, TravelRequestFragment.class.getSimpleName());

		travelRequest = new SaveTafRequest();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (submitTask != null) {
			submitTask.cancel(true);
		}
		// Dismisses the progress dialog whether or not it is showing, after cancelling a running
		// submission with interrupt.
		if (progressDialog != null) progressDialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		// The first fragment is itself on the back stack, so a count of 1 means the first page is
		// showing. Popping it would leave an empty container, so the activity closes instead.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack();
		} else {
			super.onBackPressed();
			finish();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void goBack(int position) {
		// Pops one transaction, whatever the position.
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void navigateNext(int position, SaveTafRequest request) {
		// Position 3 keeps the earlier fields, copies only the trip details and submits, with no
		// change of fragment. Other positions replace the whole request and save its international
		// flag to encrypted preferences.
		if (position == 3) {
			this.travelRequest.groupTafDetail1 = request.groupTafDetail1;
			submitRequest();
			return;
		} else {
			this.travelRequest = request;
			PreferencesBuilder builder = new PreferencesBuilder();
			builder.setMode(AppConstants.PREF_MODE);
			builder.setEncrypted(true);
			builder.setAutoSync(true);
			builder.setFileName(getString(R.string.preference_file_key));
			builder.setKeyName(AppConstants.PREF_KEY);
			SharedPreferences preferences = builder.build();
			preferences.edit()
					.putBoolean("is_international", travelRequest.isInternational)
					.apply();
		}
		Fragment fragment = null;
		String tag = null;

		// Only the tag from this switch is used; it names the class at the list index used below.
		switch (position) {
			case 1:
				fragment = new TravelRequestFragment();
				tag = TravelRequestFragment.class.getSimpleName();
				break;

			case 2:
				fragment = new TravelLocationFragment();
				tag = TravelLocationFragment.class.getSimpleName();
				break;
		}
		// Shows the listed fragment at position minus one; for example, navigateNext(2, …) shows
		// the TravelLocationFragment instance at index 1.
		showFragment(fragments.get(position - 1), true, tag);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!submitSucceeded) return;
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void showFragment(Fragment fragment, boolean addToBackStack, String tag) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// replace removes the fragment currently in the container; because the transaction goes on
		// the back stack, popping it restores that fragment. commit runs asynchronously.
		fragmentTransaction.replace(R.id.frag_container, fragment);

		if (addToBackStack) {
			fragmentTransaction.addToBackStack(tag);
		}
		fragmentTransaction.commit();
	}

	public void submitRequest() {
		String parms = JsonUtils.toJsonObject(travelRequest).toString();

		PreferencesBuilder builder = new PreferencesBuilder();
		builder.setMode(AppConstants.PREF_MODE);
		builder.setEncrypted(true);
		builder.setAutoSync(true);
		builder.setFileName(getString(R.string.preference_file_key));
		builder.setKeyName(AppConstants.PREF_KEY);
		SharedPreferences preferences = builder.build();
		String empid = preferences.getString("EmpID", null);
		// Fills empId from the stored EmpID; the task serializes the request after this point, so
		// the id is included in the post.
		travelRequest.empId = empid;

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Submitting...");
		progressDialog.setCanceledOnTouchOutside(false);
		// The user cannot dismiss this dialog; the task shows it and later dismisses it.
		progressDialog.setCancelable(false);
		submitTask = new SubmitTravelTestTask().execute();
	}

	public class SubmitTravelTestTask extends AsyncTask<Void, Void, Boolean> {

		public String responseBody;
		public TestApiResponse response;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		public void onCancelled() {

		}

		@Override
		public Boolean doInBackground(Void... params) {
			try {
				// Cancellation is checked only before the network call.
				if (isCancelled()) return false;
				HttpApi httpApi = new HttpApi();
				String strRsponse = httpApi.postJsonWithTimeouts( getString(R.string.taf_service_ref) + getString(R.string.save_services_taf),
						JsonUtils.toJsonObject(travelRequest).toString());
				if (NewTravelRequestActivityTest.this == null) return null;
				responseBody = strRsponse;
				// Any exception leaves response null, which gives a false result.
				response = JsonUtils.fromJson2(strRsponse, TestApiResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Success requires the JSON field a, read into status, to equal Success, ignoring
			// case.
			return response != null && response.status != null && response.status.equalsIgnoreCase("Success");
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Set before showDialog so that onDismiss sees the outcome.
			submitSucceeded = result != null && result;
			if (result != null)
				showDialog(result ? "TAF request submitted successfully" : "Something went wrong. Please try again later.");
			if (progressDialog != null) progressDialog.dismiss();
		}

		public class TestApiResponse {

			@SerializedName("a")
			public String status;
		}
	}

	/**
	 * This activity is the dismiss listener, so every dismissal reaches onDismiss; after a failed
	 * submission the form stays open.
	 */
	public final void showDialog(String message) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(message);
		dialogBuilder.setPositiveButton("Ok", null);
		dialogBuilder.setOnDismissListener(this);
		dialogBuilder.show();
	}
}
