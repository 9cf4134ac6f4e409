/*
 * Binds each survey to a row showing its name, description and a Glide-loaded background. Rows are
 * inflated with the adapter's own context rather than the parent's. The list is held as given and
 * may be null, in which case no rows show. The tap listener is set again on every bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Surveys.Models.SurveysList;

import java.util.List;

/** Survey rows: background picture, name and description; a tap hands the survey to the listener. */
public class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.SurveyHolder> {
    private final Context context;
    private final List<SurveysList> surveys;
    private final SurveyClickListener listener;

    public SurveyAdapter(Context context, List<SurveysList> surveys, SurveyClickListener listener) {
        this.context = context;
        this.surveys = surveys;
        this.listener = listener;
    }

    @Override
    public SurveyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SurveyHolder(LayoutInflater.from(context).inflate(R.layout.row_surveys, parent, false));
    }

    @Override
    public void onBindViewHolder(SurveyHolder holder, int position) {
        final SurveysList survey = surveys.get(position);
        holder.title.setText(survey.getSurveyname());
        holder.description.setText(survey.getSurveydesc());
        Glide.with(context).load(survey.getBackgroundpic()).into(holder.picture);
        // The position is read at tap time, but the URL, id and flag come from the survey captured
        // at bind; during a layout change the position can be NO_POSITION.
        holder.itemView.setOnClickListener(v -> listener.onSurveySelected(holder.getAdapterPosition(),
                survey.getSurveyurl(), survey.getSurveyID(), survey.getSurveyResubmissionFlag()));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called and needs no null check
        // of its own.
        return surveys == null ? 0 : surveys.size();
    }

    static class SurveyHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView title;
        final TextView description;

        SurveyHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_surveys);
            title = itemView.findViewById(R.id.tv_surveys_title);
            description = itemView.findViewById(R.id.tv_surveys_description);
        }
    }
}
