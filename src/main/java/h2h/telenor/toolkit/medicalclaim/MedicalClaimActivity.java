/*
 * Opens the medical claim hub. If this process has not shown the splash, it logs an analytics
 * event, restarts through SplashActivity and finishes. Otherwise it shows the layout with a
 * back-arrow toolbar and places MedicalClaimFragment into container. The check depends on
 * SplashActivity.splashShown, which is a static, so a fresh process starts with it unset.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.main.SplashActivity;

import unnamed.MedicalClaimFragment;

/**
 * The medical claim hub reached from the dashboard tile: hosts MedicalClaimFragment (limits,
 * dependents, claims, policy guidelines).
 */
public class MedicalClaimActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception in the check or the analytics call is only printed, and the screen then
        // builds as usual.
        try {
            // Started without the splash in this process (e.g. the system killed the app): log it
            // and go back through the splash.
            if (!SplashActivity.splashShown) {
                Intent intent = new Intent(this, SplashActivity.class);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Re-initialzed App");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "MedicalClaimActivity");
                mFirebaseAnalytics.logEvent("RE_INIT_APP", bundle);
                // CLEAR_TOP means that if a SplashActivity is already in the task, the activities
                // above it are closed instead of a second splash being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // The return skips setContentView, so a finishing activity never builds its views.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_medical_claim);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Added only on a fresh start, because the fragment manager restores it after a
        // recreation.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, new MedicalClaimFragment());
            ft.commit();
        }
    }
}
