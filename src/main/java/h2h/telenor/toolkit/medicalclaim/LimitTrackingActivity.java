/*
 * Hosts the limit tracking screen: it either sends the user back to SplashActivity or shows a
 * toolbar with a back arrow and places LimitTrackingFragment in limit_container.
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

import unnamed.LimitTrackingFragment;

public class LimitTrackingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A false static flag means the splash screen has not run in this process, for example
            // after the system restarted it. The restart is logged to Firebase Analytics as
            // RE_INIT_APP.
            if(!SplashActivity.splashShown) {
                final Intent backIntent = new Intent(this, SplashActivity.class);
                System.out.println("system killed app, going back to main");

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID,"1");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Re-initialzed App");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LimitTrackingActivity");
                mFirebaseAnalytics.logEvent("RE_INIT_APP", bundle);

                // CLEAR_TOP removes activities above an existing SplashActivity in the task. The
                // finish and return then stop this screen before any layout is set.
                backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backIntent);
                finish();
                return;
            }
        } catch (Exception e){
            // An exception in the check is only printed, and normal setup continues.
            e.printStackTrace();
        }

        setContentView(R.layout.activity_limit_tracking);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A new fragment is placed on every onCreate, including recreation after rotation, and
        // replace swaps out whatever fragment the container already holds.
        LimitTrackingFragment calledFrg = new LimitTrackingFragment();
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.limit_container, calledFrg);

        trans.commit();

    }

}
