/*
 * Lists the contestants passed in its arguments and lets the employee cast one vote. onCreateView
 * reads the detail object and the vote flag from the arguments and builds ContestantAdapter, whose
 * rows show picture, name, division and code, with buttons that follow voteAllowed. A tap calls
 * vote, which builds the request from encrypted preferences and hands it to ApiRequestTask with
 * this fragment as the callback. onSuccessListener turns voting off for all rows when the reply
 * confirms the vote.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.tppc.Models.ContestantDetailList;
import h2h.telenor.toolkit.tppc.Models.TPPCContestantDetailInput;
import h2h.telenor.toolkit.tppc.Models.TPPCContestantDetailOutput;

import java.util.List;

/**
 * The contestants that TppcVotingFragment fetched ("object_tppc_contestant_detail_output"), each
 * with a vote button while this employee may still vote ("object_tppc_contestant_vote_output").
 * A vote goes through ApiRequestTask with the contestant's code in its header.
 */
public class ContestantDetailFragment extends Fragment implements ResultCallback3 {
    /**
     * One flag for every row: clearing it and rebinding disables all vote buttons at once.
     */
    private boolean voteAllowed;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contestant_detail, container, false);
        // Both arguments must be present; a missing detail object fails at
        // detail.ContestantDetailList below.
        TPPCContestantDetailOutput detail = getArguments().getParcelable("object_tppc_contestant_detail_output");
        voteAllowed = getArguments().getBoolean("object_tppc_contestant_vote_output");
        recyclerView = rootView.findViewById(R.id.rv_tppc_listing);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new ContestantAdapter(detail.ContestantDetailList));
        return rootView;
    }

    private void vote(String contestantCode) {
        // Credentials are read again for each vote; absent keys give null values in the payload.
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setContext(AppConstants.context);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setKey(AppConstants.prefsKey);
        SharedPreferences preferences = builder.build();
        TPPCContestantDetailInput payload = new TPPCContestantDetailInput();
        payload.setEmpCode(preferences.getString("EmpCode", null));
        payload.setEmpID(preferences.getString("EmpID", null));
        payload.setSalt(preferences.getString("Salt", null));
        // The URL is the common service base followed by the vote method.
        new ApiRequestTask(this, payload, contestantCode, getString(R.string.common_service_ref) + getString(R.string.method_cast_vote));
    }

    @Override
    public void onSuccessListener(TypedValue2 response) {
        // The reply's value is cast to VoteResponse; an ErrMessage of "True", in any letter case,
        // means the vote was accepted.
        VoteResponse vote = (VoteResponse) response.getValue();
        if (vote != null && "True".equalsIgnoreCase(vote.getErrMessage())) {
            voteAllowed = false;
            // Rebinding applies the cleared flag to every visible button.
            recyclerView.getAdapter().notifyDataSetChanged();
            Toast.makeText(getActivity(), "Thank you, your vote has been cast", Toast.LENGTH_LONG).show();
        } else {
            // Otherwise the server's ErrMessage text is shown, or a generic failure when the value
            // is null.
            Toast.makeText(getActivity(), vote == null ? "Vote failed" : vote.getErrMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorListener(TypedValue2 response) {
        Toast.makeText(getActivity(), "Vote failed, please try again", Toast.LENGTH_LONG).show();
    }

    private class ContestantAdapter extends RecyclerView.Adapter<ContestantHolder> {
        private final List<ContestantDetailList> contestants;

        ContestantAdapter(List<ContestantDetailList> contestants) {
            this.contestants = contestants;
        }

        @Override
        public ContestantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContestantHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tppc_contestant, parent, false));
        }

        @Override
        public void onBindViewHolder(ContestantHolder holder, int position) {
            final ContestantDetailList contestant = contestants.get(position);
            holder.name.setText(contestant.getContestantName());
            holder.department.setText(contestant.getContestantDivision());
            holder.code.setText(contestant.getContestantCode());
            Glide.with(holder.itemView.getContext()).load(contestant.getEmpPicURL()).into(holder.picture);
            // Follows the fragment's flag, so a button is enabled only while voting is allowed.
            holder.vote.setEnabled(voteAllowed);
            // Each bind sets a new listener that captures this row's contestant, so a recycled
            // holder votes for the contestant it now shows.
            holder.vote.setOnClickListener(v -> vote(contestant.getContestantCode()));
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty list on screen instead of a crash.
            return contestants == null ? 0 : contestants.size();
        }
    }

    private static class ContestantHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per holder and reused by every bind.
         */
        final ImageView picture;
        final TextView name;
        final TextView department;
        final TextView code;
        final Button vote;

        ContestantHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_tppc_candidate_image);
            name = itemView.findViewById(R.id.tv_tppc_emp_name);
            department = itemView.findViewById(R.id.tv_tppc_department);
            code = itemView.findViewById(R.id.tv_tppc_emp_code);
            vote = itemView.findViewById(R.id.btn_tppc_vote);
        }
    }
}
