/*
 * Shows OPD claims in a single-column list. A floating button opens a tips dialog that must be
 * acknowledged before AddOpdClaimActivity starts. onCreateView inflates the layout and stores the
 * context, the list and the button in fields. setClaims reads those fields, so it has to run after
 * onCreateView, and each call replaces the adapter.
 */
package unnamed;


import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.medicalclaim.AddOpdClaimActivity;
import h2h.telenor.toolkit.medicalclaim.OpdClaimModel;

import java.util.ArrayList;

public class OpdClaimFragment extends Fragment {


    public Context context;
    public View rootView;
    public RecyclerView recyclerView;
    public FloatingActionButton fab;
    public OpdClaimAdapter claimAdapter;

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public OpdClaimFragment() {

    }

    /**
     * Each call wraps the given list in a new adapter. A GridLayoutManager with span count 1 lays
     * the items out like a vertical list. Called before onCreateView, recyclerView is still null
     * and this throws NullPointerException.
     */
    public void setClaims(ArrayList<OpdClaimModel> allLocks) {

        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        claimAdapter = new OpdClaimAdapter(context, allLocks);
        recyclerView.setAdapter(claimAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.medicalclaim_claim_opd, container, false);
        // The host activity, which is null if the fragment is not attached.
        context = getActivity();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        fab = (FloatingActionButton) rootView.findViewById(R.id.medicalclaim_claim_opd_fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(Html.fromHtml("<font>1. Have good internet connectivity</font>" +
                        "<br><font>2. Attach all required images in readable quality</font>" +
                        "<br><font>3. Do not add more than 10 receipts in one single claim</font>" +
                        "<br><font color=\"#ff0000\">4. OPD balance shown in app is only an estimate & not correct. " +
                        "Please get in touch with health team for accurate balance information</font>"));
                builder.setTitle("Tips to lock easy and quick claims");
                // Not cancelable, so touching outside the dialog does not dismiss it.
                builder.setCancelable(false);
                builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        // Ok is the only way out of the dialog: it opens the claim form and then
                        // closes the dialog.
                        startActivity(new Intent(getActivity(), AddOpdClaimActivity.class));
                        dialog.dismiss();
                    }
                });

                // Swallow the back key so the tips must be acknowledged
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        // Keys other than back return false and keep their default handling.
                        return false;
                    }
                });

                // Center the button row by hiding the spacer next to the button
                LinearLayout buttonBar = (LinearLayout) builder.show().getButton(DialogInterface.BUTTON_NEUTRAL).getParent();
                buttonBar.setGravity(Gravity.CENTER_HORIZONTAL);
                // The child at index 1 is taken to be the spacer. A different dialog button layout
                // would hide some other view, or return null and throw.
                View leftSpacer = buttonBar.getChildAt(1);
                leftSpacer.setVisibility(View.GONE);
            }
        });
        return rootView;
    }


}
