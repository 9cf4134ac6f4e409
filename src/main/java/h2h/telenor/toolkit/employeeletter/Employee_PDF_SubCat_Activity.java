/*
 * Screen that hosts EmployeeLettersFragment in R.id.coordinator under a custom toolbar. The
 * toolbar's back icon goes through onBackPressed, so pressing it works like the system back
 * button. The built-in title is hidden, and a white "Employee Letters" label is shown in titleText
 * instead.
 */
package h2h.telenor.toolkit.employeeletter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import h2h.telenor.toolkit.R;

import unnamed.EmployeeLettersFragment;

public class Employee_PDF_SubCat_Activity extends AppCompatActivity implements View.OnClickListener {

    public TextView titleText;

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emp_pdf_sub_cat);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.title);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar's own title is turned off so only titleText shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // replace removes any fragment already in the container before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.coordinator, new EmployeeLettersFragment()).commit();

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));
        // Html.fromHtml turns the font tag into white text.
        String cs= "<font color=\"#ffffff\">Employee Letters</font>";
        titleText.setText(Html.fromHtml(cs));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
