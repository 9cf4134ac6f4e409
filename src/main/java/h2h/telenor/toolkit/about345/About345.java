/*
 * Hosts two tabbed pages, Content and Media, in a ViewPager under a toolbar titled About 345.
 * onCreate first fills the pager through setupPager and then binds the tab layout to it, so each
 * tab takes its label from the adapter's page titles. The adapter keeps fragments and titles in
 * two parallel lists, filled in order through addFragment.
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

import unnamed.ContentFragment;
import unnamed.MediaFragment;

public class About345 extends AppCompatActivity {
    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about345_tabs);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("About 345");

        toolbar.setNavigationIcon(
                getResources().getDrawable(R.drawable.ic_back)
        );

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's back icon acts the same as the device back button.
                onBackPressed();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Pages exist before the tab layout is bound on the lines below, so the tabs are created
        // from these page titles.
        setupPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

    }

    public final void setupPager(ViewPager viewPager) {
        AboutPagerAdapter adapter = new AboutPagerAdapter(getSupportFragmentManager());
        // Insertion order sets the position: Content is page 0 and Media is page 1.
        adapter.addFragment(new ContentFragment(), "Content");
        adapter.addFragment(new MediaFragment(), "Media");
        viewPager.setAdapter(adapter);
    }

    /**
     * Pages come from the support fragment manager, and index i in fragments matches index i in
     * titles.
     */
    public class AboutPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public AboutPagerAdapter(FragmentManager fm) {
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
         * Appends to both lists together so they stay the same length, and getItem and
         * getPageTitle agree for every position below getCount.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

    }

}
