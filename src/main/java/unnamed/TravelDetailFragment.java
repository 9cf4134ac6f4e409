/*
 * Wizard step that shows the trips of a travel request and lets the user add, remove and confirm
 * them. The trips list backs the adapter, and slot 0 mirrors the first TafDetail of the host
 * NewTravelRequestActivity. Extra trips arrive from AddMoreTripsActivity through onActivityResult,
 * and each change is followed by an adapter notification. Next packs the trips into a
 * SaveTafRequest for navigator.navigateNext, while Prev and removing the last trip call
 * navigator.goBack. The host must implement TafNavigationListener, since onAttach is the only
 * place navigator is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.taf.AddMoreTripsActivity;
import h2h.telenor.toolkit.taf.NewTravelRequestActivity;
import h2h.telenor.toolkit.taf.SaveTafRequest;
import h2h.telenor.toolkit.taf.TafDetail;

import java.util.ArrayList;
import java.util.List;

public class TravelDetailFragment extends Fragment implements
        RecyclerAdapter.ItemRemoveListener,
        ViewHolderFactory,
        View.OnClickListener, TripViewHolder.TripActionListener {
    public RecyclerView tripList;
    /**
     * Null until setupViews runs, which is why setUserVisibleHint checks it before use.
     */
    public List<TafDetail> trips;

    public TafNavigationListener navigator;

    public RecyclerAdapter<TafDetail> tripAdapter;

    /**
     * Removes the trip and its row; once none remain, the step is left through goBack(3).
     */
    @Override
    public void onItemRemoved(View itemView, int pos) {
        trips.remove(pos);
        tripAdapter.notifyItemRemoved(pos);
        if (trips.isEmpty()) {
            navigator.goBack(3);
        }
    }
    /**
     * Hide keyboard from activity
     */
    public void hideKeyboard() {
        // Does nothing when no view in the activity has focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }
    public final View setupViews(View v) {
        Button addDetailBtn = v.findViewById(R.id.btn_add_detail);
        addDetailBtn.setPaintFlags(addDetailBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Button prevBtn = v.findViewById(R.id.btn_prev);
        Button nextBtn = v.findViewById(R.id.btn_next);
        prevBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        addDetailBtn.setOnClickListener(this);
        // Created before the adapter receives it. The seed below runs only when the fragment is
        // already visible; otherwise setUserVisibleHint fills slot 0 later.
        trips = new ArrayList<>();
        if (getUserVisibleHint()) {
            trips.add(((NewTravelRequestActivity) getActivity()).getTafDetails()[0]);
        }
        // This fragment is passed as both constructor arguments, and rows are built by
        // createViewHolder below.
        tripAdapter = new RecyclerAdapter<>(this, this);
        tripAdapter.setItems(trips);
        tripList = v.findViewById(R.id.taf_trip_list);
        tripList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        tripList.setAdapter(tripAdapter);
        tripList.addItemDecoration(new SpacingItemDecoration(2));
        return v;
    }

    /**
     * A single row type, so every row uses the trip layout.
     */
    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public RecyclerAdapter.ViewHolder createViewHolder(
            ViewGroup parent,
            int type,
            ViewHolderFactory forViewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the fragment is
        // passed as the TripActionListener.
        return new TripViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taf_trip_list, parent, false),
                TravelDetailFragment.this, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any successful result is read as a SaveTafRequest
        // stored under "data".
        if (resultCode == Activity.RESULT_OK) {
            SaveTafRequest request = (SaveTafRequest) data.getSerializableExtra("data");
            // Appends the first detail; with two trips it lands at index 2, which is then notified
            // and scrolled to.
            trips.add(request.groupTafDetail1[0]);
            tripAdapter.notifyItemInserted(trips.size() - 1);
            tripList.scrollToPosition(trips.size()-1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TafNavigationListener) {
            navigator = (TafNavigationListener) context;
        }
        if (context instanceof DetailHost) {
            DetailHost host = (DetailHost) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prev:
                navigator.goBack(3);
                break;
            case R.id.btn_next:
                // Copies the trips into an array of exactly their size for the request.
                SaveTafRequest request = new SaveTafRequest();
                TafDetail[] detailsArray = new TafDetail[trips.size()];
                trips.toArray(detailsArray);
                request.groupTafDetail1 = detailsArray;
                navigator.navigateNext(4, request);
                break;
            case R.id.btn_add_detail:
                //start new activity
                Intent addDetailIntent = new Intent(getContext(), AddMoreTripsActivity.class);
                // Swaps the last trip's cities, so if the last trip goes from A to B, the new
                // screen opens with from_id B and to_id A; at least one trip is needed here.
                addDetailIntent.putExtra("from_id", trips.get(trips.size() - 1).toCity);
                addDetailIntent.putExtra("to_id", trips.get(trips.size() - 1).fromCity);
                // Request code 1; the result comes back through onActivityResult.
                startActivityForResult(addDetailIntent, 1);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Dismisses any open keyboard before the view is built; onResume does the same again.
        hideKeyboard();

        View v = inflater.inflate(R.layout.fragment_travel_detail, container, false);
        return setupViews(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser && trips != null) {
            // trips is set only in setupViews, so this is skipped until the view exists. Slot 0 is
            // replaced with the host's first detail, and later trips are kept.
            TafDetail[] tafDetails = ((NewTravelRequestActivity)getActivity()).getTafDetails();
            if (!trips.isEmpty()) {
                trips.remove(0);
            }
            // With trips [X, Y] and host detail Z the list becomes [Z, Y], and an empty list
            // becomes [Z]; the whole list is then redrawn.
            trips.add(0, tafDetails[0]);
            tripAdapter.notifyDataSetChanged();
        }

    }

}
