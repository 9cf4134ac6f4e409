/*
 * Screen that shows PrivacyPolicyFragment inside a back-navigable toolbar layout. Before building
 * its views, onCreate checks SplashActivity.splashShown. If that flag is false, it logs a
 * "RE_INIT_APP" analytics event, restarts SplashActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes
 * without setting any content. An exception thrown during that check is printed and the screen
 * then builds normally.
 */
package h2h.telenor.toolkit.medicalclaim;


import androidx.fragment.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.main.SplashActivity;

import unnamed.PrivacyPolicyFragment;

public class PolicyGuidelinesActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The return below is what stops setContentView and the fragment transaction from
            // running on this restart path.
            if (!SplashActivity.splashShown) {
                Intent intent= new Intent(this, SplashActivity.class);
                System.out.println("system killed app, going back to main");
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putString("item_id", "1");
                bundle.putString("item_name", "Re-initialzed App");
                bundle.putString("content_type", "PolicyGuidelinesActivity");
                mFirebaseAnalytics.logEvent("RE_INIT_APP", bundle);

                // With CLEAR_TOP, any activities above an existing SplashActivity in the task are
                // cleared so the splash screen comes to the front.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setContentView(R.layout.activity_policy_guidelines);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // replace removes whatever fragment is already in the container before adding a new
        // PrivacyPolicyFragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.policyguideline_container, new PrivacyPolicyFragment());
        ft.commit();

    }
}
