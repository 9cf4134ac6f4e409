/*
 * Shows a layout with three image views and opens ArtDetailActivity when one is tapped.
 * onCreateView inflates the layout and registers the fragment itself as the click listener for all
 * three views, and onClick turns the tapped view's id into 0, 1 or 2, sent as the int extra
 * "index".
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.art_gallery.ArtDetailActivity;

public class ArtGalleryFragment extends Fragment implements View.OnClickListener{

    public View rootView;



    public ArtGalleryFragment() {
        // Required empty public constructor

    }


    @Override
    public void onClick(View v) {
        // The detail screen is started for every click, but the "index" extra is added only for
        // the three known ids.
        Intent intent= new Intent();
        intent.setClass(getActivity(), ArtDetailActivity.class);
        int t;
        switch (v.getId()) {
            case R.id.img1:
                t=0;
                intent.putExtra("index",t);
                break;
            case R.id.img2:
                t=1;
                intent.putExtra("index", t);
                break;
            case R.id.img3:
                t=2;
                intent.putExtra("index", t);
                break;
        }
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_art_gallery, container, false);



        rootView.findViewById(R.id.img1).setOnClickListener(this);
        rootView.findViewById(R.id.img2).setOnClickListener(this);
        rootView.findViewById(R.id.img3).setOnClickListener(this);

        return rootView;
    }

}
