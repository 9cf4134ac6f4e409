/*
 * Fills one list row per PendingTAFEntity for an AdapterView, reusing a recycled row when one is
 * given. Task, instance, request and process fields are copied into text views, the two labels are
 * set from the process name, and, when the layout has the BAF section, one of two action
 * containers is shown depending on whether the entry is an EventWorkFlow item. Most lookups are
 * null-checked, so a layout may omit those views.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.PendingTAFEntity;

import java.util.List;

public class PendingTafAdapter extends ArrayAdapter<PendingTAFEntity> {

    public int layoutResource;

    public PendingTafAdapter(Context context, int layoutResource, List<PendingTAFEntity> details) {

        super(context, layoutResource, details);

        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        // A null convertView means there is no row to reuse, so a new one is inflated from the
        // layout passed to the constructor.
        if (convertView == null) {

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());

            // Inflating with a null parent means the root layout params from the XML are not
            // applied to the row.
            view = layoutInflater.inflate(layoutResource, null);
        } else {
            view = convertView;
        }

        PendingTAFEntity dataProvider = getItem(position);

        // A null item leaves the row as inflated or as it was recycled.
        if (dataProvider != null) {

            TextView textBAForTAF = view.findViewById(R.id.textBAForTAF);
            TextView textTaskdate= view.findViewById(R.id.textTaskDate);
            TextView textViewTicketID = view.findViewById(R.id.textViewTicketID);
            TextView textViewProcessName = view.findViewById(R.id.textViewProcessName);
            TextView textViewRequestdate = view.findViewById(R.id.textViewRequestdate);
            TextView textViewRequestby = view.findViewById(R.id.textViewRequestby);
            TextView textViewTaskdate = view.findViewById(R.id.textViewTaskdate );
            TextView textViewActionTafId = view.findViewById(R.id.textViewActionTafId);
            TextView textViewInstanceid = view.findViewById(R.id.textViewInstanceid);
            TextView textViewDescription = view.findViewById(R.id.textViewDescription);
            TextView textViewExpTaskid = view.findViewById(R.id.textViewExpTaskid);
            // This view, textBAForTAF and textTaskDate are used without a null check, so every
            // layout given to this adapter must contain them.
            textViewExpTaskid.setText(dataProvider.Taskid);

            if (textViewInstanceid != null) {
                textViewInstanceid.setText(dataProvider.Instanceid);
            }
            if (textViewProcessName != null) {
                textViewProcessName.setText(dataProvider.Processname);
            }
            if (textViewRequestdate != null) {
                textViewRequestdate.setText(dataProvider.Requestdate);
            }

            if (textViewRequestby != null) {
                textViewRequestby.setText(dataProvider.Requestedby);
            }

            if (textViewDescription != null) {
                textViewDescription.setText(dataProvider.Requestid);
            }

            if (textViewTaskdate != null  ) {
                textViewTaskdate.setText(dataProvider.Taskdate);
            }
            if (textViewActionTafId != null) {
                textViewActionTafId.setText(dataProvider.Requestid);
            }
            // Processname is dereferenced here and must not be null; a name other than these three
            // leaves both labels unchanged.
            if (dataProvider.Processname.equals("Travel Authorization")){
                textBAForTAF.setText("TAF ID:  ");
                textTaskdate.setText("Travel Date:");
            }else if (dataProvider.Processname.equals("EventWorkFlow")){
                textBAForTAF.setText("BAF ID:  ");
                textTaskdate.setText("Event Date:");

            }else if (dataProvider.Processname.equals("Expense Claim")){
                textBAForTAF.setText("Expense ID:  ");
                textTaskdate.setText("Expense Date:");
            }
            // Event rows act through the event handlers (myActionBAF*), which read the ids from
            // their own containers; every other row uses the generic handlers' buttons.
            TextView textBAFViewInstanceid = view.findViewById(R.id.textBAFViewInstanceid);
            // The BAF section is handled as a whole: if textBAFViewInstanceid exists,
            // textViewActionBafId, textBAFViewProcessName and both action containers must exist
            // too.
            if (textBAFViewInstanceid != null) {
                boolean event = dataProvider.Processname.equals("EventWorkFlow");
                textBAFViewInstanceid.setText(dataProvider.Instanceid);
                ((TextView) view.findViewById(R.id.textViewActionBafId)).setText(dataProvider.Requestid);
                ((TextView) view.findViewById(R.id.textBAFViewProcessName)).setText(dataProvider.Processname);
                // Exactly one container is visible: for EventWorkFlow the BAF actions, for any
                // other process the TAF actions.
                view.findViewById(R.id.LinearLayoutForBafActions).setVisibility(event ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.LinearLayoutForTafActions).setVisibility(event ? View.GONE : View.VISIBLE);
            }
        }

        return view;
    }
}
