/*
 * Shows a single trip form in a tabbed pager and hands the finished request back to the screen
 * that opened it. The pager adapter builds one TripFormFragment and passes it the from_id and
 * to_id extras of the caller's intent. The fragment then drives the flow through the
 * TafNavigationListener callbacks. navigateNext returns the request as the activity result and
 * closes the screen, while goBack closes it without setting a result.
 */
package h2h.telenor.toolkit.taf;



import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;
import android.content.Intent;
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

import h2h.telenor.toolkit.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TafNavigationListener;
import unnamed.TripFormFragment;

public class AddMoreTripsActivity extends AppCompatActivity implements View.OnClickListener,
		TafNavigationListener {

	public SmartViewPager viewPager;
	public TabLayout tabLayout;

	public AsyncTask<Void, Void, Boolean> submitTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_more_trips);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		viewPager = (SmartViewPager) findViewById(R.id.frag_pager);
		new TripsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(new TripsPagerAdapter(getSupportFragmentManager()));
		// Keeps up to three pages on each side of the current one in memory instead of destroying
		// them.
		viewPager.setOffscreenPageLimit(3);

		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		tabLayout.setupWithViewPager(viewPager);
		// The TabLayout's first child is the strip that holds the tab views, so the dividers and
		// the touch blocking are applied to that strip.
		LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
		linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.GRAY);
		// A gray divider 3 pixels wide is drawn only between tabs, inset 20 pixels at each end.
		drawable.setSize(3, 1);
		linearLayout.setDividerPadding(20);
		linearLayout.setDividerDrawable(drawable);
		// Covers only the tabs that exist now, which setupWithViewPager has just created, one per
		// page.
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

		SaveTafRequest tafRequest = new SaveTafRequest();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (submitTask != null) {
			submitTask.cancel(true);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void goBack(int position) {
		// Ignores the position and closes without calling setResult, so the caller receives
		// RESULT_CANCELED.
		finish();
	}

	@Override
	public void navigateNext(int position, SaveTafRequest addMoreTaf) {
		Intent intent = new Intent();
		// The caller reads the filled request from the data extra.
		intent.putExtra("data", addMoreTaf);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar's up arrow is handled as the back button.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public class TripsPagerAdapter extends FragmentPagerAdapter {

		public List<Fragment> fragments;
		public String[] titles;

		public TripsPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);

			fragments = new ArrayList<Fragment>();
			// Reads the outer activity's intent; a missing from_id or to_id extra becomes 0.
			Intent intent = getIntent();
			Fragment fragment = null;
			if (null != intent) {
				Bundle bundle = new Bundle();
				bundle.putInt("from_id", intent.getIntExtra("from_id", 0));
				bundle.putInt("to_id", intent.getIntExtra("to_id", 0));
				fragment = TripFormFragment.getInstance(bundle);
			} else {
				fragment = new TripFormFragment();
			}
			fragments.add(fragment);
			// getPageTitle indexes this array by page position, so it needs one title for each
			// fragment.
			titles = new String[] { "Add Detail/Trip"};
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

}
