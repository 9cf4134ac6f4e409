/*
 * Binds a list of ExpenseActionHistoryModel entries to RecyclerView rows, one row per entry,
 * showing name and role, action date, action taken and remarks. onCreateViewHolder inflates each
 * row, and CommentViewHolder looks up its text views once, so onBindViewHolder only has to set
 * text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.expenseclaim.model.ExpenseActionHistoryModel;

import java.util.List;

public class CommentHistoryAdapter extends RecyclerView.Adapter<unnamed.CommentHistoryAdapter.CommentViewHolder> implements View.OnClickListener {

    /**
     * The constructor stores the caller's list itself, not a copy, so later edits to it appear
     * only once the adapter is notified. It must not be null, because getItemCount reads its size.
     */
    public List<ExpenseActionHistoryModel> items;

    public CommentHistoryAdapter(Context context, List<ExpenseActionHistoryModel> items){
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public LayoutInflater inflater;
    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        ExpenseActionHistoryModel listItem = items.get(position);

        holder.empNameView.setText(listItem.nameRole);

        // actionTakenOn must be non-null. When it is empty the date view is cleared, so a reused
        // row shows no date.
        if (!listItem.actionTakenOn.isEmpty()) {
            // Converts the stored text from the M/dd/yyyy pattern to dd-MMM-yyyy before it is
            // displayed.
            String date = AppConstants.formatDate(listItem.actionTakenOn,"M/dd/yyyy","dd-MMM-yyyy");
            holder.actionDateView.setText(date);
        } else {
            holder.actionDateView.setText("");
        }

        holder.statusView.setText(listItem.actionTaken);

        holder.commentsView.setText(listItem.remarks);
    }

    @Override
    public CommentHistoryAdapter.CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself; the
        // parent is still passed so the row layout's layout params apply.
        View view = inflater.inflate(R.layout.expense_claim_comment_item, parent, false);

        return new unnamed.CommentHistoryAdapter.CommentViewHolder(view);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {


        public TextView empNameView;
        public TextView actionDateView;
        public TextView statusView;
        public TextView commentsView;

        /**
         * The views are looked up once per holder, so rebinding a recycled row makes no further
         * findViewById calls.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);
            empNameView = (TextView) itemView.findViewById(R.id.textViewEmpNameDesValue);
            actionDateView = (TextView) itemView.findViewById(R.id.textViewActionDateValue);
            statusView = (TextView) itemView.findViewById(R.id.textViewStatusValue);
            TextView actionTakenView = (TextView) itemView.findViewById(R.id.textViewActionValue);
            commentsView = (TextView) itemView.findViewById(R.id.textViewCommentsValue);
        }
    }
}
