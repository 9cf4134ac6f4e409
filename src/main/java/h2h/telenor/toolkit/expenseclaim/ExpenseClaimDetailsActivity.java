/*
 * Shows one expense claim's details. onCreate copies the EC_ID and EC_NAME extras into the
 * arguments of a new ExpenseClaimDetailsFragment, sets up the back toolbar, then calls
 * addDetailsFragment to place that fragment in R.id.maps_container. The fragment must be built
 * before addDetailsFragment runs, since that method only commits whatever mapFragment holds.
 */
package h2h.telenor.toolkit.expenseclaim;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import h2h.telenor.toolkit.R;

import unnamed.ExpenseClaimDetailsFragment;

public class ExpenseClaimDetailsActivity extends AppCompatActivity {
    public Bundle bundle;
    public ExpenseClaimDetailsFragment mapFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expenseclaim_details_activity);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getString returns null for a missing key, and that null is passed on to the fragment
            // unchanged under the same key.
            String data = extras.getString("EC_ID");
            String name = extras.getString("EC_NAME");

                bundle = new Bundle();
                bundle.putString("EC_ID",data);
                bundle.putString("EC_NAME",name);

            mapFragment = new ExpenseClaimDetailsFragment();
            mapFragment.setArguments(bundle);

            //The key argument here must match that used in the other activity
        }

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar_claim_details);
        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        addDetailsFragment();
    }

    /**
     * Uses replace, so a fragment restored in the container after recreation is swapped out; a
     * failed transaction is only printed.
     */
    public final void addDetailsFragment() {

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            ft.replace(R.id.maps_container, mapFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
