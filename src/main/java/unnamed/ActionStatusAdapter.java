/*
 * Adapts a list of ActionStatusEntity records to list rows, inflating the layout passed to the
 * constructor when no row is recycled and copying five entity fields into the row's TextViews.
 * Action descriptions and comments are parsed as HTML. The action text is then flattened to a
 * plain String in which lowercase true and false are capitalized.
 */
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

public class ActionStatusAdapter extends ArrayAdapter<ActionStatusEntity> {

    /**
     * Layout resource inflated for each new row; the same id is also handed to ArrayAdapter as its
     * resource.
     */
    public int layoutResId;
    public ActionStatusAdapter(Context context, int textViewResourceId, List<ActionStatusEntity> objects) {
        super(context, textViewResourceId, objects);
        layoutResId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with a null parent, so layout parameters on the row's root in the XML are
            // not resolved against the list.
            convertView = inflater.inflate(layoutResId, null);
        }

        ActionStatusEntity t = getItem(position);
        if (t != null) {
            TextView txtNameDesignation = (TextView) convertView.findViewById(R.id.textViewEmpNameDesValue);
            TextView txtDateAction = (TextView) convertView.findViewById(R.id.textViewActionDateValue);
            TextView txtStatusValue = (TextView) convertView.findViewById(R.id.textViewStatusValue);
            TextView txtActionValue = (TextView) convertView.findViewById(R.id.textViewActionValue);
            TextView txtCommentVlue = (TextView) convertView.findViewById(R.id.textViewCommentsValue);
            // A null field clears its view, so a recycled row does not keep its earlier text.
            txtNameDesignation.setText((t.NameDesignation != null) ? t.NameDesignation : "");
            txtDateAction.setText((t.ActionTakenOn != null) ? t.ActionTakenOn : "");
            // Example: the HTML value "Approved: <b>true</b>" becomes the plain text "Approved:
            // True"; the replace calls also match these letters inside longer words.
            txtActionValue.setText((t.ActionDescription != null) ? Html.fromHtml(t.ActionDescription).toString().replace("false", "False").replace("true", "True") : "");
            txtStatusValue.setText((t.QueryStatus != null) ? t.QueryStatus : "");
            // Comments keep the Spanned styling from Html.fromHtml, while the action text above is
            // converted to a String first.
            txtCommentVlue.setText((t.Comments != null) ? Html.fromHtml(t.Comments) : "");
        }

        return convertView;

    }





}
