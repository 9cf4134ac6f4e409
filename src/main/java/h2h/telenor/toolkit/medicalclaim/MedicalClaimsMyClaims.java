/*
 * Opens the claims screen, restarting the app at SplashActivity (with a RE_INIT_APP analytics
 * event) when the splash flow has not run in this process. Otherwise it sets the layout, wires the
 * toolbar's back arrow, and places a new AppSession fragment in limit_container.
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

import unnamed.AppSession;

public class MedicalClaimsMyClaims extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restart from the splash screen when the app was not started through it
        try
        {
            // The static flag starts false in a new process, such as one recreated after the
            // system killed the app.
            if (!SplashActivity.splashShown)
            {
                Intent i = new Intent(this, SplashActivity.class);
                System.out.println("system killed app, going back to main");
                FirebaseAnalytics mfirebaseAnalytics = FirebaseAnalytics
                    .getInstance(this);
                Bundle params = new Bundle();
                params.putString("item_id", "1");
                params.putString("item_name", "Re-initialzed App");
                params.putString("content_type", this
                    .getClass()
                    .getSimpleName());
                mfirebaseAnalytics.logEvent("RE_INIT_APP", params);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                this.finish();
                // Returns so the finishing activity does not inflate its layout or add the
                // fragment.
                return;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        //
        setContentView(R.layout.activity_medicalclaims_myclaims);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        //
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
            .beginTransaction();
        // Replaces whatever fragment the container held, so recreating the screen does not stack
        // copies.
        AppSession fragobj = new AppSession();
        fragmentTransaction.replace(R.id.limit_container, fragobj);
        fragmentTransaction.commit();
    }
}
