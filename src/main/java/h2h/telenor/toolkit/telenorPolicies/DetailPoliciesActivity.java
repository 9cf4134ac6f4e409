/*
 * Screen that shows the files of one policy. It reads the POLICY_ID and POLICY_NAME extras, puts
 * the name in a white title and wires the toolbar back arrow to onBackPressed. It then replaces
 * the policy container with a FragmentPoliciesContent built from those extras.
 */
package h2h.telenor.toolkit.telenorPolicies;


import androidx.fragment.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import h2h.telenor.toolkit.R;


public class DetailPoliciesActivity extends AppCompatActivity {
    private void callTabFragments() {
        try {
            Intent intent = getIntent();
            String mTPPCId = intent.getStringExtra("POLICY_ID");
            String mTitle = intent.getStringExtra("POLICY_NAME");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Both extras are passed to the fragment's constructor, and a missing extra reaches it
            // as null.
            FragmentPoliciesContent fragmentPoliciesContent = new FragmentPoliciesContent(mTPPCId, mTitle);
            fragmentTransaction.replace(R.id.policy_container, fragmentPoliciesContent);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_policy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_new);
        TextView mTitle = (TextView) findViewById(R.id.polcy_details_title);
        String title = getIntent().getStringExtra("POLICY_NAME");
        // The name is wrapped in a font tag and parsed as HTML, so any markup characters in it are
        // interpreted rather than shown literally.
        mTitle.setText(Html.fromHtml("<font color=\"#ffffff\">" + title + "</font>"));

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                DetailPoliciesActivity.this.onBackPressed();
            }
        });
        callTabFragments();
    }

}
