/*
 * Binds each expense claim list item to a row view of the given layout, reusing convertView when
 * the list passes one back. The status text picks a ribbon icon by case-insensitive substring
 * match. The request timestamp is parsed and reformatted into a day-month-year form. The ID,
 * expense type, net amount and status are copied into text views, and a view missing from the
 * layout is skipped when its null check fails.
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
import h2h.telenor.toolkit.expenseclaim.model.ExpenseClaimListItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpenseClaimAdapter extends ArrayAdapter<ExpenseClaimListItem> {

    /**
     * Used only for rows that have no recycled view; this layout must contain the R.id views
     * looked up in getView, or the matching fields are left unset.
     */
    public int layoutResourceId;

    public ExpenseClaimAdapter(Context context, int layoutResourceId, List<ExpenseClaimListItem> items) {
        super(context, layoutResourceId, items);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // With a null parent, the layout_ attributes on the inflated root are not applied
            // against the list.
            row = inflater.inflate(layoutResourceId, null);
        }
        ExpenseClaimListItem queryItem = getItem(position);
        if (queryItem != null) {
            ImageView ribbon = (ImageView) row.findViewById(R.id.imageViewQueryRibbon);
            TextView expenseClaimID = (TextView) row.findViewById(R.id.textViewExpenseClaimID);
            TextView requestDate = (TextView) row.findViewById(R.id.textViewExpenseClaimRequestDate);
            TextView amount = (TextView) row.findViewById(R.id.textViewAmount);
            TextView description = (TextView) row.findViewById(R.id.textViewExpenseClaimDescription);
            TextView status = (TextView) row.findViewById(R.id.textViewStatus);


            if (ribbon != null) {
                // The first matching branch wins, so a status containing both "rejected" and
                // "approved" gets the blue icon; a status matching none leaves whatever icon a
                // recycled row already showed.
                if (queryItem.getStatusDesc().toLowerCase().contains("submitted") ||
                        queryItem.getStatusDesc().toLowerCase().contains("withdrawn") ||
                        queryItem.getStatusDesc().toLowerCase().contains("saved")||
                        queryItem.getStatusDesc().toLowerCase().contains("forward")||
                        queryItem.getStatusDesc().toLowerCase().contains("rejected")){

                    ribbon.setImageResource(R.drawable.blue_icon);
                }else if (queryItem.getStatusDesc().toLowerCase().contains("approved")){

                    ribbon.setImageResource(R.drawable.in_progress_icon);
                }else if (queryItem.getStatusDesc().toLowerCase().contains("processed")){

                    ribbon.setImageResource(R.drawable.withdrawl_icon);
                }
            }

            //At this step we have all the views, fill them

            if (expenseClaimID != null)
                expenseClaimID.setText(queryItem.ExpenseID);

            if (requestDate != null) {
                String dateString = queryItem.RequestDate;
                SimpleDateFormat temp = null;

                // The input pattern is a non-padded month, day, four-digit year and 12-hour time
                // with an AM/PM marker; both formats use the default locale, which also names the
                // month in the output.
                temp = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a");

                try {
                    Date date = temp.parse(dateString);

                    temp = new SimpleDateFormat("dd-MMM-yyyy");
                    dateString = temp.format(date);

                } catch (ParseException e) {
                    // An unparseable date is shown as an empty field rather than the raw string.
                    dateString = "";
                    e.printStackTrace();
                }
                requestDate.setText(dateString);
            }

            if (description != null) {
                description.setText(queryItem.getExpenseType());
            }
            if (amount != null) {
                amount.setText(queryItem.NetAmount);
            }



                   status.setText(queryItem.getStatusDesc().toString());


        }
        return row;
    }
}
