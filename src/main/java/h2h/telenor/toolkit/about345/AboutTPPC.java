/*
 * Shows the TPPC screen as two tabbed pages, About and Members, in a ViewPager under a titled
 * toolbar. setupPager fills the adapter before the tab layout is bound, so the tab labels come
 * from the adapter's titles. The adapter holds fragments and their titles in parallel lists that
 * addFragment extends together.
 */
package h2h.telenor.toolkit.about345;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import h2h.telenor.toolkit.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AboutFragment;
import unnamed.MembersFragment;

public class AboutTPPC extends AppCompatActivity {
    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tppc345_tabs);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("TPPC");

        toolbar.setNavigationIcon(
                getResources().getDrawable(R.drawable.ic_back)
        );

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon goes back just as the system back button does.
                onBackPressed();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is attached here, ahead of setupWithViewPager, so binding finds the pages
        // and creates one tab for each title.
        setupPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

    }

    public final void setupPager(ViewPager viewPager) {
        TppcPagerAdapter adapter = new TppcPagerAdapter(getSupportFragmentManager());
        // Order of adding gives the positions: About is page 0 and Members is page 1.
        adapter.addFragment(new AboutFragment(), "About");
        adapter.addFragment(new MembersFragment(), "Members");
        viewPager.setAdapter(adapter);
    }

    /**
     * Backed by the support fragment manager, with fragments and titles kept index-aligned.
     */
    public class TppcPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TppcPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Number of pages
        @Override
        public int getCount() {
            return fragments.size();
        }

        // Tab title of the page at the position
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        // Fragment shown at the position
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Adds to both lists in one call so that a page and its title always share a position.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

    }

}
