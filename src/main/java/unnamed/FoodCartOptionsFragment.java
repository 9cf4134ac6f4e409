/*
 * Shows three cafe images and a history link, and swaps the fragment in foodcart_container when
 * one is tapped. A cafe tap first records a category name and tab index on the host
 * FoodCartActivity, then opens a fresh menu fragment. The history link opens the history fragment.
 * Each swap is added to the back stack, so Back returns to these options.
 */
package unnamed;


import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.foodcart.FoodCartActivity;

public class FoodCartOptionsFragment extends Fragment implements View.OnClickListener {
    public ImageView cafe1View;
    public ImageView cafe2View;
    public ImageView cafe3View;
    public TextView historyView;
    public View rootView;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The history branch sits outside the try and never casts the activity to
        // FoodCartActivity.
        if (id == R.id.foodcart_history) {
            FoodcartHistoryFragment historyFragment = new FoodcartHistoryFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.foodcart_container, historyFragment);
            // A null back-stack name lets Back pop this entry.
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }
        try {
            FoodCartMenuFragment2 menuFragment;
            FragmentTransaction transaction;
            // Each cafe case sets a category string and a selectedTab value of 1, 5 or 3 before
            // the menu fragment is created. Only these three ids and the history id are registered
            // as click targets.
            switch (id) {
                case R.id.cafe1:
                    ((FoodCartActivity) getActivity()).setSelectedCategory("bon appetit");
                    menuFragment = new FoodCartMenuFragment2();
                    ((FoodCartActivity) getActivity()).selectedTab = 1;
                    transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    break;
                case R.id.cafe2:
                    ((FoodCartActivity) getActivity()).setSelectedCategory("Niddoo's");
                    menuFragment = new FoodCartMenuFragment2();
                    ((FoodCartActivity) getActivity()).selectedTab = 5;
                    transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    break;
                case R.id.cafe3:
                    ((FoodCartActivity) getActivity()).setSelectedCategory("Subway");
                    menuFragment = new FoodCartMenuFragment2();
                    ((FoodCartActivity) getActivity()).selectedTab = 3;
                    transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    break;
                default:
                    // Clicks from unregistered views are ignored.
                    return;
            }
            transaction.replace(R.id.foodcart_container, menuFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            // A host that is not a FoodCartActivity fails the cast inside the try, so the error is
            // printed and no navigation happens.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves attaching the view to the fragment framework.
        this.rootView = inflater.inflate(R.layout.fragment_cafe_option, container, false);
        this.cafe1View = (ImageView) this.rootView.findViewById(R.id.cafe1);
        this.cafe2View = (ImageView) this.rootView.findViewById(R.id.cafe2);
        this.cafe3View = (ImageView) this.rootView.findViewById(R.id.cafe3);
        this.historyView = (TextView) this.rootView.findViewById(R.id.foodcart_history);
        this.historyView.setOnClickListener(this);
        this.cafe1View.setOnClickListener(this);
        this.cafe3View.setOnClickListener(this);
        this.cafe2View.setOnClickListener(this);
        return this.rootView;
    }
}
