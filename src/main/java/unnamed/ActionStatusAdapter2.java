/*
 * Fills each list row with an ActionStatusTafEntity's name and designation, action date, status,
 * job title description and comments. getView reuses the recycled row when one is given and
 * otherwise inflates the layout passed to the constructor. For a non-null item it then writes all
 * five text views, so no value carries over between items. Job title description and comments are
 * parsed as HTML; the other fields are shown as plain text.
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
import h2h.telenor.toolkit.entities.ActionStatusTafEntity;

import java.util.List;

public class ActionStatusAdapter2 extends ArrayAdapter<ActionStatusTafEntity> {

	/**
	 * Row layout inflated when no recycled view is offered; it must contain the five text view ids
	 * looked up in getView.
	 */
	public int layoutResId;

	public ActionStatusAdapter2(Context context, int layoutResId,
			List<ActionStatusTafEntity> customerObjects) {
		super(context, layoutResId, customerObjects);
		this.layoutResId = layoutResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			view = layoutInflater.inflate(layoutResId, null);
		}
		ActionStatusTafEntity p = getItem(position);
		// A null item leaves the row exactly as it was inflated or recycled.
		if (p != null) {

			final TextView tvName = (TextView) view
					.findViewById(R.id.textViewEmpNameDesValue);
			final TextView tvActionDate = (TextView) view
					.findViewById(R.id.textViewActionDateValue);
			final TextView tvStatus = (TextView) view
					.findViewById(R.id.textViewStatusValue);
			final TextView tvAction = (TextView) view
					.findViewById(R.id.textViewActionValue);
			final TextView tvComments = (TextView) view
					.findViewById(R.id.textViewCommentsValue);
			 
			// Null fields are cleared so that a recycled row shows no text from an earlier item.
			if (p.NameDesignation != null) {
				tvName.setText(p.NameDesignation);
			} else {
				tvName.setText("");
			}

			if (p.ActionTakenOn != null) {
				tvActionDate.setText(p.ActionTakenOn);
			} else {
				tvActionDate.setText("");
			}
 
			if (p.JobtitleDescription != null) { 
				tvAction.setText(Html.fromHtml(p.JobtitleDescription));
			} else {
				tvAction.setText("");
			}

			if (p.QueryStatus != null) {
				tvStatus.setText(p.QueryStatus);
			} else {
				tvStatus.setText("");
			}

			if (p.Comments != null) {
				tvComments.setText(Html.fromHtml(p.Comments));
			}
else
{
	tvComments.setText("");
}
			 
		}
		
		return view;
	}

}
