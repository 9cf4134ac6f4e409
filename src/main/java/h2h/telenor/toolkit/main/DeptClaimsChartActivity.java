package h2h.telenor.toolkit.main;


import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import h2h.telenor.toolkit.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.view.ColumnChartView;

import unnamed.g62;
import unnamed.h62;
import unnamed.l62;
import unnamed.l72;
import unnamed.m62;
import unnamed.t52;
import unnamed.t62;

public class DeptClaimsChartActivity extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deptclaims_chart);

		// Only on first creation; after recreation the fragment manager restores the existing
		// fragment, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.container, new ClaimsChartFragment());
			fragmentTransaction.commit();
		}
	}

	public static class ClaimsChartFragment extends Fragment {
		public static final String[] MONTH_NAMES = new String[] {"Jan", "Feb", "Mar", "Apr", "May",
				"Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

		// Number of sub-columns per column (one per X axis point)
		private static final int POINTS_PER_COLUMN = 1;

		public ColumnChartView chartTop;
		public ColumnChartView chartMiddle;
		public ColumnChartView chartBottom;

		public m62 chartData;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_deptclaims_chart, container, false);

			chartTop = (ColumnChartView) rootView.findViewById(R.id.chart_top);
			chartMiddle = (ColumnChartView) rootView.findViewById(R.id.chart_middle);
			chartBottom = (ColumnChartView) rootView.findViewById(R.id.chart_bottom);

			// Runs each time the view is created, so the random data is drawn again; the three
			// chart views must be found first.
			setUpCharts();
			return rootView;
		}

		public final void setUpCharts()
		{
			// One column per month, so twelve columns, each at index i.
			int numColumns = MONTH_NAMES.length;

			List<h62> axisXValues = new ArrayList<h62>();
			List<l62> columns = new ArrayList<l62>();
			List<t62> values;

			/** Generate and add random data for each month *****************************************/
			for (int i = 0; i < numColumns; ++i) {
				values = new ArrayList<t62>();
				for (int j = 0; j < POINTS_PER_COLUMN; ++j) {
					// Heights fall in [5, 55): Math.random() is in [0, 1), scaled by 50 plus 5;
					// 0.4 gives 25.
					values.add(new t62((float) Math.random() * 50f + 5, l72.c()));
				}

				final h62 axisValue = new h62(i);
				axisValue.c(MONTH_NAMES[i]);
				axisXValues.add(axisValue);

				l62 column = new l62(values);
				column.f(true);
				columns.add(column);
			}
			// This same chartData instance is passed to all three charts below.
			chartData = new m62(columns);

			g62 axisX = new g62(axisXValues);
			axisX.n(true);
			chartData.m(axisX);

			g62 axisY = new g62();
			axisY.n(true);
			axisY.o(2);
			chartData.n(axisY);

			// Set up bottom chart
			chartBottom.setColumnChartData(chartData);
			chartBottom.setOnValueTouchListener(new NoOpValueTouchListener());
			chartBottom.setValueSelectionEnabled(true);
			chartBottom.setZoomType(ZoomType.HORIZONTAL);

			// Set up top chart
			chartTop.setColumnChartData(chartData);
			chartTop.setOnValueTouchListener(new NoOpValueTouchListener());
			chartTop.setValueSelectionEnabled(true);
			chartTop.setZoomType(ZoomType.HORIZONTAL);

			// Set up middle chart
			chartMiddle.setColumnChartData(chartData);
			chartMiddle.setOnValueTouchListener(new NoOpValueTouchListener());
			chartMiddle.setValueSelectionEnabled(true);
			// Unlike top and bottom, the middle chart zooms vertically.
			chartMiddle.setZoomType(ZoomType.VERTICAL);
		}

		/**
		 * Both callbacks are empty, so touches select values but trigger nothing.
		 */
		public class NoOpValueTouchListener implements t52 {
			public NoOpValueTouchListener() {}

			@Override public void c(int i, int i2, t62 value) {}
			@Override public void d() {}
		}
	}

}
