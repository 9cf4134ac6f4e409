/*
 * Fills a RecyclerView with one row per FacilatationList entry and forwards row taps to an
 * optional CategoryClickListener. The icon is looked up by resource name at bind time. The click
 * handler lives in the view holder, so it can read the row's current adapter position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.fragments.models.FacilatationList;

import java.util.List;

/**
 * Rows of contact numbers: name, number and the drawable the item's icon names. A row click hands
 * the listener the row's FacilatationList.
 */
public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactViewHolder> {
    public List<FacilatationList> contacts;
    /**
     * Optional; with none set, taps do nothing.
     */
    public CategoryClickListener listener;

    public ContactListAdapter(List<FacilatationList> contacts) {
        this.contacts = contacts;
    }

    public void setOnItemClickListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_list, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        FacilatationList contact = contacts.get(position);
        holder.nameView.setText(contact.name);
        holder.numberView.setText(contact.cellNo);
        // getIdentifier maps the name to a drawable in this package and returns 0 when none
        // matches; for example, an icon named "ic_call" resolves only if a drawable with that name
        // exists.
        int icon = holder.itemView.getResources().getIdentifier(contact.icon, "drawable", holder.itemView.getContext().getPackageName());
        // On 0 the image view is left unchanged.
        if (icon != 0) holder.iconView.setImageResource(icon);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView, numberView;
        public ImageView iconView;
        public LinearLayout container;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            numberView = itemView.findViewById(R.id.number_txt);
            iconView = itemView.findViewById(R.id.imgcall);
            container = itemView.findViewById(R.id.call_layout);
            // Only the call layout takes clicks, not the whole row.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it matches the current order of the list.
            int position = getAdapterPosition();
            if (listener != null) {
                listener.onItemClick(view, position, contacts.get(position));
            }
        }
    }
}
