/*
 * Hosts the approval pages in a ViewPager driven by tabs. The pager adapter is sized from the tab
 * count in the layout. Selecting a tab moves the pager and refreshes the adapter, and swiping the
 * pager selects the matching tab through a TabLayoutOnPageChangeListener, so the two stay in sync
 * in both directions.
 */
package h2h.telenor.toolkit.myactions;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import h2h.telenor.toolkit.R;

import unnamed.ApprovalPagerAdapter;

public class MyActionActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ApprovalPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaction_fragment);
        tabLayout = findViewById(R.id.tablayout1);
        TabItem tabItem1 = findViewById(R.id.tab1);
        TabItem tabItem2 = findViewById(R.id.tab2);
        TabItem tabItem3 = findViewById(R.id.tab3);

        viewPager = findViewById(R.id.vpager);
        // Tabs are declared in the layout, so the count is read only after setContentView.
        pagerAdapter = new ApprovalPagerAdapter(getSupportFragmentManager() , tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The pager page follows tab.getPosition(), and the adapter is refreshed when that value is
                // 0, 1 or 2.
                viewPager.setCurrentItem(tab.getPosition());
                if(tab.getPosition() == 0 || tab.getPosition() == 1 || tab.getPosition() == 2){
                    pagerAdapter.refresh();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // This handles the pager-to-tab direction, mirroring the tab listener above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }
}
