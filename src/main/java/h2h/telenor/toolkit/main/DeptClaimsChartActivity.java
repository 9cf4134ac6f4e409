/*
 * Hosts a fragment that fills three column charts with one shared set of randomly generated
 * monthly values. The activity inflates its layout and, on first creation only, adds the fragment
 * to its container. The fragment then inflates its own layout, looks up the three chart views and
 * calls setUpCharts. That method builds twelve one-value columns labeled by month, adds both axes,
 * and hands the same data object to every chart. The charts differ only in zoom direction.
 */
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
import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;

public class DeptClaimsChartActivity extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deptclaims_chart);

		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// itself, so adding it again would stack a second copy.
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

		public ColumnChartData chartData;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_deptclaims_chart, container, false);

			chartTop = (ColumnChartView) rootView.findViewById(R.id.chart_top);
			chartMiddle = (ColumnChartView) rootView.findViewById(R.id.chart_middle);
			chartBottom = (ColumnChartView) rootView.findViewById(R.id.chart_bottom);

			// Must run after the three lookups above, since setUpCharts dereferences each chart
			// field.
			setUpCharts();
			return rootView;
		}

		public final void setUpCharts()
		{
			// One column per month, so twelve columns with x values 0 to 11.
			int numColumns = MONTH_NAMES.length;

			List<AxisValue> axisXValues = new ArrayList<AxisValue>();
			List<Column> columns = new ArrayList<Column>();
			List<SubcolumnValue> values;

			/** Generate and add random data for each month *****************************************/
			for (int i = 0; i < numColumns; ++i) {
				values = new ArrayList<SubcolumnValue>();
				for (int j = 0; j < POINTS_PER_COLUMN; ++j) {
					// The cast applies to Math.random() alone; a draw of 0.5 gives 0.5 * 50 + 5 =
					// 30, and values range from 5 up to just under 55.
					values.add(new SubcolumnValue((float) Math.random() * 50f + 5, ChartUtils.pickColor()));
				}

				final AxisValue axisValue = new AxisValue(i);
				axisValue.setLabel(MONTH_NAMES[i]);
				axisXValues.add(axisValue);

				Column column = new Column(values);
				column.setHasLabels(true);
				columns.add(column);
			}
			// This single data object is later given to all three charts, so any later change to
			// it reaches each of them alike.
			chartData = new ColumnChartData(columns);

			Axis axisX = new Axis(axisXValues);
			axisX.setHasLines(true);
			chartData.setAxisXBottom(axisX);

			Axis axisY = new Axis();
			axisY.setHasLines(true);
			axisY.setMaxLabelChars(2);
			chartData.setAxisYLeft(axisY);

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
			// Only the middle chart zooms vertically; the top and bottom charts zoom horizontally.
			chartMiddle.setZoomType(ZoomType.VERTICAL);
		}

		/**
		 * Both callbacks are empty, so selection stays enabled on each chart while touching a
		 * column triggers no further action.
		 */
		public class NoOpValueTouchListener implements ColumnChartOnValueSelectListener {
			public NoOpValueTouchListener() {}

			@Override public void onValueSelected(int i, int i2, SubcolumnValue value) {}
			@Override public void onValueDeselected() {}
		}
	}

}
