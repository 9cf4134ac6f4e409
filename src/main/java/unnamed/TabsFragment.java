/*
 * Shows a tab panel of five image buttons and opens an activity for each. onCreateView inflates
 * the layout, looks up the buttons by id and registers the fragment itself as their shared click
 * listener. onClick then picks the target activity from the id of the clicked view.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.about345.About345;
import h2h.telenor.toolkit.about345.AboutTPPC;
import h2h.telenor.toolkit.art_gallery.ArtGalleryActivity;
import h2h.telenor.toolkit.foodcart.FoodCartActivity;
import h2h.telenor.toolkit.map.MapsActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class TabsFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    /**
     * Kept as fields but used only inside onCreateView to attach the listener.
     */
    public ImageButton contentButton, artGalleryButton, foodCartButton,tppcButton,mapsButton;

    public TabsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_maps_tabs, container, false);

        // Set-up buttons.
        foodCartButton = (ImageButton) rootView.findViewById(R.id.btn_food_cart);
        // Each id must exist in the inflated layout; otherwise the lookup returns null and
        // setOnClickListener throws.
        artGalleryButton = (ImageButton) rootView.findViewById(R.id.btn_art_gallery);
        mapsButton = (ImageButton) rootView.findViewById(R.id.btn_345_maps);
        contentButton = (ImageButton) rootView.findViewById(R.id.btn_content);
        tppcButton= (ImageButton) rootView.findViewById(R.id.btn_tppc);

        // Bind the click event.
        contentButton.setOnClickListener(this);
        // All the buttons share this one listener, so onClick has to tell them apart by view id.
        foodCartButton.setOnClickListener(this);
        artGalleryButton.setOnClickListener(this);
        mapsButton.setOnClickListener(this);
        tppcButton.setOnClickListener(this);

        return rootView;
    }



    @Override
    public  void onClick(View view) {

        // Any id not listed below leaves this null, and no activity starts.
        Intent myIntent=null;

        // Each case builds an explicit Intent for the hosting activity and starts it at once; the
        // fragment stays in place underneath.
        switch (view.getId()) {
            case R.id.btn_content:
                // Open About 345 view..
                myIntent = new Intent(getActivity(), About345.class);
                startActivity(myIntent);


                break;
            case R.id.btn_art_gallery:
                myIntent = new Intent(getActivity(), ArtGalleryActivity.class);
                startActivity(myIntent);

                break;
            case R.id.btn_food_cart:
                myIntent = new Intent(getActivity(), FoodCartActivity.class);
                startActivity(myIntent);

                break;
            case R.id.btn_345_maps:
                myIntent = new Intent(getActivity(), MapsActivity.class);
                startActivity(myIntent);

                break;
            case R.id.btn_tppc:
                // open about TPPC view..
                myIntent = new Intent(getActivity(), AboutTPPC.class);
                startActivity(myIntent);


                break;
        }
    }
}
