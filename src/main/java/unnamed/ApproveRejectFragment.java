/*
 * Hosts a tabbed screen. onCreateView inflates the layout and binds its TabLayout to a ViewPager
 * through an ApprovalPagerAdapter, which is given the tab count read from that layout. It links
 * the two in both directions, so selecting a tab moves the pager and swiping a page moves the tab.
 * onAttach requires the host to implement OnFragmentInteractionListener, and onDestroyView cancels
 * loadTask when one has been set.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import h2h.telenor.toolkit.R;

import java.util.ArrayList;

public class ApproveRejectFragment extends Fragment {


    public TabLayout tabLayout;
    public ViewPager viewPager;


    public ApprovalPagerAdapter pagerAdapter;



    public ApproveRejectFragment() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    public ApprovalTask loadTask = null;

    /**
     * Rejects any host that does not implement OnFragmentInteractionListener by throwing a
     * RuntimeException that names the host, so attaching the fragment to such a host fails at
     * once.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_approve_reject, container, false);
        tabLayout = (TabLayout)rootView.findViewById(R.id.tablayout1);
        TabItem tabItem1 = (TabItem) rootView.findViewById(R.id.tab1);
        TabItem tabItem2 = (TabItem)rootView.findViewById(R.id.tab2);
        TabItem tabItem3 = (TabItem)rootView.findViewById(R.id.tab3);
        viewPager = (ViewPager)rootView.findViewById(R.id.vpager);
        // A limit of 3 keeps up to three pages on each side of the current one alive, so with
        // three tabs no page is destroyed while the user switches between them.
        viewPager.setOffscreenPageLimit(3);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        pagerAdapter = new ApprovalPagerAdapter(getChildFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Only onTabSelected acts, moving the pager to tab.getPosition(); the other two ignore their
        // events.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


        });
        // Page changes are passed to a TabLayoutOnPageChangeListener built on tabLayout.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        return rootView;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Cancelling with false does not interrupt a doInBackground that is already running, and
        // the null check covers the case where no task was ever assigned.
        if(loadTask!=null)
            loadTask.cancel(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }



    /**
     * Empty interface; onAttach checks only that the host implements it.
     */
    public interface OnFragmentInteractionListener {

    }

    public class ApprovalTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            throw new AbstractMethodError();
        }
    }


}
