/*
 * Binds travel request items from a list into row views of the layout passed to the constructor.
 * Each row shows an open, closed or in-progress ribbon chosen from the status text, plus the
 * ticket id, cost, regions, travel type and request date. Only the views that the layout actually
 * contains are filled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.TAFListItem;

import java.util.List;

public class TafListAdapter extends ArrayAdapter<TAFListItem> {
    /**
     * Holds the row layout given to the constructor; getView inflates it whenever no recycled view
     * is supplied.
     */
    public int layoutResourceId;

    public TafListAdapter(Context context, int layoutResourceId, List<TAFListItem> stocks) {
        super(context, layoutResourceId, stocks);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is and only a new one is inflated, with no parent, so
            // the field updates below must overwrite every value a row shows.
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, null);
        }

        TAFListItem ticket = getItem(position);

        // A null item leaves the row showing whatever it held before.
        if (ticket != null) {
            ImageView ribbon = (ImageView) convertView.findViewById(R.id.imageViewQueryRibbon);

            TextView ticketID = (TextView) convertView.findViewById(R.id.textViewTicketID);
            TextView cost = (TextView) convertView.findViewById(R.id.textViewCost);
            TextView from = (TextView) convertView.findViewById(R.id.textViewfrom);
            TextView to = (TextView) convertView.findViewById(R.id.textViewto);
            TextView type = (TextView) convertView.findViewById(R.id.typeValue);
            TextView requestDate = (TextView) convertView.findViewById(R.id.textViewtafRequestDate);

            if (ribbon != null) {
                // The open statuses are checked first, then the closed ones; any other status
                // falls back to in progress. For example, "Cancelled" gives the closed ribbon and
                // "Pending Approval" gives the progress ribbon.
                ribbon.setImageResource(
                        ticket.StatusDesc.contains("Submitted") || ticket.StatusDesc.contains("Saved") || ticket.StatusDesc.contains("Open")
                                ?
                                R.mipmap.travel_open
                                :
                                ticket.StatusDesc.contains("Rejected") || ticket.StatusDesc.contains("Closed") || ticket.StatusDesc.contains("Cancelled") || ticket.StatusDesc.contains("Arranged")
                                        ?
                                        R.mipmap.travel_closed
                                        :
                                        R.mipmap.travel_progress
                );
            }
            // Each field is set only if the layout has that view, so a smaller row layout still
            // works with this adapter.
            if (ticketID != null) ticketID.setText(ticket.TAFId);
            if (cost != null) cost.setText(ticket.TravelCost);
            if (from != null) from.setText(ticket.fromRegion);
            if (to != null) to.setText(ticket.ToRegion);
            if (type != null) type.setText(ticket.TravelType);
            if (requestDate != null) requestDate.setText(ticket.RequestDate);
        }

        return convertView;
    }

}
