/*
 * Shows an employee screen as three swipeable pages under a TabLayout. The pager's adapter builds
 * the page fragments by position. The tab labels come from the tabs array once the tabs have been
 * linked to the pager. The layout ids in pages are never inflated; only their count sets how many
 * pages exist.
 */
package unnamed;



import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import h2h.telenor.toolkit.R;

public class EmployeeDirectoryFragment extends Fragment {
    public EmployeePagerAdapter pagerAdapter;
    /**
     * Both arrays are indexed by page position and must stay the same length as each other.
     */
    public int[] pages = new int[]{R.layout.fragment__employee__detail, R.layout.fragment_employee_org, R.layout.fragment_employee_repotee};
    public View rootView;
    public TabLayout tabLayout;
    public String[] tabs = new String[]{"Contact Details", "Organization", "Reportees"};
    public ViewPager viewPager;

    public class EmployeePagerAdapter extends FragmentPagerAdapter {

        @Override
        public int getCount() {
            return EmployeeDirectoryFragment.this.pages.length;
        }

        @Override
        public int getItemPosition(Object object) {
            EmployeeDirectoryFragment.this.pagerAdapter.notifyDataSetChanged();
            // -2 is PagerAdapter.POSITION_NONE, so on a data-set change the pager treats every
            // page as removed and rebuilds it.
            return -2;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Empty titles are overwritten by the label loop at the end of onCreateView.
            return "";
        }

        @Override
        public Fragment getItem(int i) {
            Fragment employeeDetailFragment2 = new EmployeeDetailFragment2();
            if (i == 0) {
                return new EmployeeDetailFragment2();
            }
            if (i == 1) {
                return new EmployeeHierarchyFragment();
            }
            // Position 0 gives EmployeeDetailFragment2, 1 gives EmployeeHierarchyFragment and 2
            // gives EmployeeDetailFragment; any other position falls back to the instance built
            // first.
            return i == 2 ? new EmployeeDetailFragment() : employeeDetailFragment2;
        }

        /**
         * The layouts argument is ignored.
         */
        public EmployeePagerAdapter(FragmentManager fragmentManager, int[] layouts) {
            super(fragmentManager);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_emp_directory, null);
        this.tabLayout = (TabLayout) this.rootView.findViewById(R.id.sliding_tabs);
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.viewpager);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int position) {
            }
            @Override
            public void onPageSelected(int position) {
                EmployeeDirectoryFragment.this.pagerAdapter.getItem(position);
            }
        });
        this.pagerAdapter = new EmployeePagerAdapter(getChildFragmentManager(), this.pages);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(0);
        // A limit of 4 exceeds the 3 pages, so every page stays attached while the user swipes.
        this.viewPager.setOffscreenPageLimit(this.pages.length + 1);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // This must follow setupWithViewPager, which recreates the tabs from the adapter's empty
        // titles.
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            this.tabLayout.getTabAt(i).setText(this.tabs[i]);
        }
        return this.rootView;
    }
}
