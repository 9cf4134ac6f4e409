/*
 * Fills one trip row with route, travel mode, schedule and summed estimated cost, and passes a tap
 * on the remove icon to the listener with the row's adapter position. Views are looked up once in
 * the constructor and bind only sets text, so one holder can show any trip.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.taf.TafDetail;

/**
 * One trip of a travel request (item_taf_trip_list): route, mode, schedule and estimated cost;
 * the remove icon hands the row to the listener.
 */
public class TripViewHolder extends RecyclerAdapter.ViewHolder<TafDetail> {

    public interface TripActionListener extends RecyclerAdapter.ItemRemoveListener {
    }

    public final TextView from, to, travelMode, schedule, estimatedCost;
    public final Activity activity;

    public TripViewHolder(View itemView, final TripActionListener listener, Activity activity) {
        super(itemView);
        this.activity = activity;
        from = itemView.findViewById(R.id.txtFrom);
        to = itemView.findViewById(R.id.txtTo);
        travelMode = itemView.findViewById(R.id.txtTravelMode);
        schedule = itemView.findViewById(R.id.txtTravelSchedule);
        estimatedCost = itemView.findViewById(R.id.txtEstimatedCost);
        itemView.findViewById(R.id.imgRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // A tap while the row has no adapter position (-1) is dropped, so the listener
                // only gets a real index.
                if (position != -1) {
                    listener.onItemRemoved(TripViewHolder.this.itemView, position);
                }
            }
        });
    }

    @Override
    public void bind(TafDetail trip) {
        from.setText(trip.fromCityName);
        to.setText(trip.toCityName);
        // The vehicle type is appended only when travelModeId is 2 and a vehicle name is set: mode
        // "X" with vehicle "Y" gives "X (Y)".
        travelMode.setText(trip.vehicleTypeName != null && trip.travelModeId == 2
                ? trip.travelModeName + " (" + trip.vehicleTypeName + ")" : trip.travelModeName);
        schedule.setText(trip.travelScheduleTime + " - " + trip.travelScheduleToDate);
        // The estimated cost is the int sum of five cost fields, e.g. 100 + 0 + 200 + 50 + 0 =
        // 350, passed as the format argument of taf_estimated_cost.
        int cost = trip.travelCost + trip.flightCost + trip.hotelCost + trip.mealAllowance
                + trip.personalAccommodationAllowance;
        estimatedCost.setText(activity.getString(R.string.taf_estimated_cost, cost));
    }
}
