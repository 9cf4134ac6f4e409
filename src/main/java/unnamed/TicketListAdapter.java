/*
 * Fills ticket list rows from E2EListItem entries. getView reuses a recycled row or inflates the
 * layout given to the constructor. It then copies the item's id, created date, status and
 * description into the row and picks a ribbon image from the status text. Each view lookup is
 * null-checked, so a layout lacking some of these views still renders the rest.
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
import h2h.telenor.toolkit.entities.E2EListItem;

import java.util.List;

public class TicketListAdapter extends ArrayAdapter<E2EListItem> {

    /**
     * Kept so getView can inflate the same row layout that was passed to the superclass.
     */
    public int layoutResourceId;

    public TicketListAdapter(Context context, int layoutResourceId, List<E2EListItem> items) {

        super(context, layoutResourceId, items);

        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View myView = convertView;  // recycle the already inflated view

        if (myView == null) {

            // view not inflated yet --inflate the view
            LayoutInflater myLayoutIn = LayoutInflater.from(getContext()); // create the layout inflater
            myView = myLayoutIn.inflate(this.layoutResourceId, null); // inflating my layout
        }

        final E2EListItem myItem = getItem(position); // get the item at this position
        // When no item exists at this position, the row is returned without any of its views being
        // updated.
        if (myItem != null) {

            ImageView myImgQueryStatus = (ImageView) myView.findViewById(R.id.imageViewQueryRibbon);
            TextView myTicketID = (TextView) myView.findViewById(R.id.textViewTicketID);
            TextView myTxtReportedOn = (TextView) myView.findViewById(R.id.textViewReportedOnValue);
            TextView myTxtStatus = (TextView) myView.findViewById(R.id.textViewStatusValue);
            TextView myTxtDescription = (TextView) myView.findViewById(R.id.textViewDescription);


            // Matching is a case-insensitive substring test, tried in the order progress, closed,
            // open; for example, "In Progress" picks the in-progress ribbon. A status matching
            // none of these leaves whatever image the recycled row already shows.
            if (myImgQueryStatus != null)
            {
                // Set Image based on Status
                if (myItem.StatusId.toLowerCase().contains("progress")) {

                    myImgQueryStatus.setImageResource(R.mipmap.ribbon_in_progress);

                } else if (myItem.StatusId.toLowerCase().contains("closed")) {

                    myImgQueryStatus.setImageResource(R.mipmap.ribbon_closed);

                } else if (myItem.StatusId.toLowerCase().contains("open")) {

                    myImgQueryStatus.setImageResource(R.mipmap.ribbon_open);
                }
            }

            if (myTicketID != null) {
                myTicketID.setText(myItem.TicketId);
            }

            if (myTxtReportedOn != null) {
                myTxtReportedOn.setText(myItem.CreatedDate);
            }

            if (myTxtStatus != null) {
                myTxtStatus.setText(myItem.StatusId);
            }

            if (myTxtDescription != null) {
                myTxtDescription.setText(myItem.Description);
            }
        }

        // the view MUST be returned
        return myView;

    }
}
