package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import h2h.telenor.toolkit.myactions.FragmentBafTafMyAction;

/**
 * Pages of the pending-actions tabs: all pending actions, travel and event requests, expense
 * claims. The page count is the number of tabs the layout declares.
 */
public class ApprovalPagerAdapter extends FragmentStatePagerAdapter {

    public final int tabCount;

    public ApprovalPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new FragmentBafTafMyAction();
            case 2:
                return new PendingTafFragment();
            default:
                return new PendingActionFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    /** Every page is rebuilt, so each tab loads its list again. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
