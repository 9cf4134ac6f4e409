/*
 * Runs a three-step travel request wizard and submits the result to a web service. A pager holds
 * the Travel, Location and Detail fragments, and tab taps are blocked, so pages change only when a
 * fragment calls navigateNext or goBack. Those calls update the shared travelRequest, which
 * getTafDetails also exposes to the fragments. The final step posts the request as JSON on a
 * background task behind a progress dialog. It then shows an outcome dialog, and dismissing that
 * dialog closes the screen only after a successful submission.
 */
package h2h.telenor.toolkit.taf;



import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;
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
import unnamed.TravelDetailFragment;
import unnamed.TravelLocationFragment;
import unnamed.TravelRequestFragment;

public class NewTravelRequestActivity extends AppCompatActivity implements View.OnClickListener,
		TafNavigationListener, DetailHost, DialogInterface.OnDismissListener {

	public SaveTafRequest travelRequest;
	public SmartViewPager viewPager;
	public TabLayout tabLayout;

	public ProgressDialog progressDialog;

	public AsyncTask<Void, Void, Boolean> submitTask;

	/**
	 * Written in onPostExecute before the outcome dialog appears, and read by onDismiss.
	 */
	private boolean submitSucceeded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_travel_request);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		viewPager = (SmartViewPager) findViewById(R.id.frag_pager);
		new TravelPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(new TravelPagerAdapter(getSupportFragmentManager()));
		// With three pages and a limit of three, every page stays created while the user moves
		// between them.
		viewPager.setOffscreenPageLimit(3);

		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		tabLayout.setupWithViewPager(viewPager);
		// The TabLayout's first child holds the tab views; dividers are drawn only between tabs.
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

		// Starts empty; the first step replaces it through navigateNext.
		travelRequest = new SaveTafRequest();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a progress dialog that is still showing so it does not outlive the activity,
		// then cancels any running submission and interrupts it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (submitTask != null) {
			submitTask.cancel(true);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void goBack(int position) {
		// Moves to the index two below position; for example, goBack(3) shows index 1, the
		// Location page.
		viewPager.setCurrentItem(position - 2);
	}

	@Override
	public void navigateNext(int position, SaveTafRequest request) {
		// Positions 3 and 4 copy only the trip details into the existing request and keep the
		// fields from earlier steps; position 4 also starts the submission. Any other position
		// replaces the whole request and stores its international flag in encrypted preferences.
		if (position == 3) {
			this.travelRequest.groupTafDetail1 = request.groupTafDetail1;
		} else if (position == 4) {
			this.travelRequest.groupTafDetail1 = request.groupTafDetail1;
			submitRequest();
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
		// Shows the page at position minus one; for example, navigateNext(2, …) moves to index 1,
		// Location, and 3 moves to index 2, Detail.
		viewPager.setCurrentItem(position -1);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Dismissing the dialog after a failure leaves the form open so the user can retry.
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

	/**
	 * Returns the detail array held by the shared request, as last copied in by navigateNext.
	 */
	public TafDetail[] getTafDetails() {
		return travelRequest.groupTafDetail1;
	}

	public class TravelPagerAdapter extends FragmentPagerAdapter {

		public List<Fragment> fragments;
		public String[] titles;

		public TravelPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);

			fragments = new ArrayList<Fragment>();
			fragments.add(new TravelRequestFragment());
			fragments.add(new TravelLocationFragment());
			fragments.add(new TravelDetailFragment());
			// The order matters: titles and fragments line up by index, and navigateNext and
			// goBack compute page indexes from it.
			titles = new String[] { "Travel", "Location", "Detail"};
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int pos) {
			return fragments.get(pos);
		}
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
		// Reads the employee id stored under EmpID, or null if none is stored. The task serializes
		// the request again later, so this id is included in the posted body.
		String empid = preferences.getString("EmpID", null);
		travelRequest.empId = empid;

		progressDialog = new ProgressDialog(this);
		// The user cannot cancel this dialog; onPreExecute shows it and onPostExecute dismisses
		// it.
		progressDialog.setMessage("Submitting...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		submitTask = new SubmitTravelTask().execute();
	}

	public class SubmitTravelTask extends AsyncTask<Void, Void, Boolean> {

		public String responseBody;
		public ApiResponse response;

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
				// Cancellation is checked only before the request is sent.
				if (isCancelled()) return false;
				HttpApi httpApi = new HttpApi();
				String log = "Parameters" + JsonUtils.toJsonObject(travelRequest).toString();
				String strRsponse = httpApi.postJsonWithTimeouts( getString(R.string.taf_service_ref) + getString(R.string.save_services_taf),
						JsonUtils.toJsonObject(travelRequest).toString());
				if (NewTravelRequestActivity.this == null) return null;
				responseBody = strRsponse;
				// Any exception leaves response null, which makes the result false.
				response = JsonUtils.fromJson2(strRsponse, ApiResponse.class);
				String respLog = "In Taf submitting request Response is " + strRsponse;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Succeeds only when the description field equals Success, ignoring case.
			return response != null && response.description != null && response.description
					.equalsIgnoreCase("Success");
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Must be set before showDialog, because onDismiss checks it when the outcome dialog
			// closes.
			submitSucceeded = result != null && result;
			if (result != null)
				showDialog(result ? "TAF request submitted successfully" : "Something went wrong. Please try again later.");
			if (progressDialog != null) progressDialog.dismiss();
		}

		public class ApiResponse {

			@SerializedName("description")
			public String description;
		}
	}

	/**
	 * Any dismissal, by the button or otherwise, calls onDismiss, which finishes the activity only
	 * after a successful submission; after a failure the entered request stays on screen.
	 */
	public final void showDialog(String message) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(message);
		dialogBuilder.setPositiveButton("Ok", null);
		dialogBuilder.setOnDismissListener(this);
		dialogBuilder.show();
	}
}
