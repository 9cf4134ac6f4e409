/*
 * Feeds a list from BAFDetailEntity rows, filling four text views of the given row layout for each
 * item; the ArrayAdapter base holds the list, and getView reads it by position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.BAFDetailEntity;

import java.util.List;

/**
 * Binds the items of one event (BAF) request: item name, participants and its dates.
 */
public class BafDetailAdapter extends ArrayAdapter<BAFDetailEntity> {

    /**
     * The row layout that getView inflates for new rows.
     */
    public int layoutId;

    public BafDetailAdapter(Context context, int layout, List<BAFDetailEntity> items) {
        super(context, layout, items);
        layoutId = layout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View convertView = view;
        // A recycled row is reused as it is and its text views are overwritten below; only a null
        // view is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        BAFDetailEntity entity = getItem(position);
        // A null item skips binding.
        if (entity != null) {
            ((TextView) convertView.findViewById(R.id.textBafEventItemName)).setText(entity.Event_Item_Name);
            ((TextView) convertView.findViewById(R.id.textBafNoOfParticipants)).setText(entity.no_of_participants);
            ((TextView) convertView.findViewById(R.id.textBafFromDate)).setText(entity.from_date);
            ((TextView) convertView.findViewById(R.id.textBafToDate)).setText(entity.to_date);
        }
        return convertView;
    }
}
