/*
 * Fills one list row per TAFDetailEntity, copying the hotel, night counts, justification, travel
 * date, cities, flight details and travel mode strings into the matching TextViews of the layout
 * given to the constructor. Rows that the list hands back are reused instead of being inflated
 * again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.TAFDetailEntity;

import java.util.List;

public class TafDetailAdapter extends ArrayAdapter<TAFDetailEntity> {

	/**
	 * Kept because getView inflates new rows itself from this resource.
	 */
	public int layoutId;


	public TafDetailAdapter(Context context, int layout, List<TAFDetailEntity> linkList) {
		super(context, layout,  linkList);
		layoutId = layout;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		View convertView = view;

		// A null view means no row is available for reuse, so a fresh one is inflated; otherwise
		// the recycled row is rebound.
		if (view == null) {
			LayoutInflater vi;
			vi = LayoutInflater.from(getContext());
			// Inflating with a null parent means the root's XML layout parameters are not resolved
			// against the list.
			convertView = vi.inflate(layoutId, null);
		}

		TAFDetailEntity entity = getItem(position);
		// When the item is null the row is returned unchanged, so a recycled row keeps the
		// previous item's text.
		if (entity != null ) {
				TextView textHotelName = (TextView) convertView.findViewById(R.id.textHotelNameValue);
				TextView textTotalNumber = (TextView) convertView.findViewById(R.id.textTotalNoOfNightsValue);
				TextView textOfficalValue = (TextView) convertView.findViewById(R.id.textOfficialValue);
				TextView textJustification = (TextView) convertView.findViewById(R.id.textReasonJustificationValue);
				TextView textPersonalValue = (TextView) convertView.findViewById(R.id.textPersonalValue);
				TextView textTravelDateValue = (TextView) convertView.findViewById(R.id.traveldate);
				TextView textToValue = (TextView) convertView.findViewById(R.id.textToValue);
				TextView textFlightValue = (TextView) convertView.findViewById(R.id.textFlightNoOtherDetails);
				TextView textTravelModeValue = (TextView) convertView.findViewById(R.id.textTravelModeValue);
				TextView textFromValue = (TextView) convertView.findViewById(R.id.textFromValue);
				// Each view is null-checked so a layout without some of these IDs still binds the
				// fields it does contain.
				if (textHotelName != null) {
					textHotelName.setText(entity.HotelName);
				}
				if (textTotalNumber != null) {
					textTotalNumber.setText(entity.NoOfNights);
				}
				if (textOfficalValue != null) {
					textOfficalValue.setText(entity.OfficalNights);
				}
				if (textJustification != null) {
					textJustification.setText(entity.OtherRequirement);
				}
				if (textTravelDateValue != null) {
					textTravelDateValue.setText(entity.RequestDate);
				}
				if (textToValue != null) {
					textToValue.setText(entity.ToCity);
				}
				if (textFlightValue != null) {
					textFlightValue.setText(entity.flightDetail);
				}
				if (textTravelModeValue != null) {
					textTravelModeValue.setText(entity.TravelMode);
				}
				if (textFromValue != null) {
					textFromValue.setText(entity.fromCity);
				}
				if (textPersonalValue != null) {
					textPersonalValue.setText(entity.PersonalNights);
				}
		}

		return convertView;
	}
}
