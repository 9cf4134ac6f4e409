package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.ActionStatusEntity;

import java.util.List;

/**
 * Fills one status row per ActionStatusEntity. Rows are recycled, so any field not set here keeps
 * the value bound for an earlier item.
 */
public class ActionStatusAdapter extends ArrayAdapter<ActionStatusEntity> {

    public int layoutResId;
    public ActionStatusAdapter(Context context, int textViewResourceId, List<ActionStatusEntity> objects) {
        super(context, textViewResourceId, objects);
        layoutResId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without a parent, so layout params on the row's root element are not
            // applied.
            convertView = inflater.inflate(layoutResId, null);
        }

        ActionStatusEntity t = getItem(position);
        if (t != null) {
            TextView txtNameDesignation = (TextView) convertView.findViewById(R.id.textViewEmpNameDesValue);
            TextView txtDateAction = (TextView) convertView.findViewById(R.id.textViewActionDateValue);
            TextView txtStatusValue = (TextView) convertView.findViewById(R.id.textViewStatusValue);
            TextView txtActionValue = (TextView) convertView.findViewById(R.id.textViewActionValue);
            TextView txtCommentVlue = (TextView) convertView.findViewById(R.id.textViewCommentsValue);
            // A null field leaves its view unchanged, so a recycled row keeps its earlier text;
            // only comments are always reset.
            if (t.NameDesignation != null) txtNameDesignation.setText(t.NameDesignation);
            if (t.ActionTakenOn != null) txtDateAction.setText(t.ActionTakenOn);
            // HTML is reduced to plain text, then words are capitalised, e.g. "<b>true</b>" shows
            // as "True".
            if (t.ActionDescription != null) txtActionValue.setText(Html.fromHtml(t.ActionDescription).toString().replace("false", "False").replace("true", "True"));
            if (t.QueryStatus != null) txtStatusValue.setText(t.QueryStatus);
            txtCommentVlue.setText((t.Comments != null) ? Html.fromHtml(t.Comments) : "");
        }

        return convertView;

    }





}
