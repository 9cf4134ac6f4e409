/*
 * Shows expense image attachments in a swipeable pager with left and right arrow buttons. The
 * launching intent supplies a serialized "pictureList" and an optional starting index "pos". The
 * list and its size feed an ExpanseImagePagerAdapter, the pager opens at that index, and each
 * arrow steps one page from the current item.
 */
package h2h.telenor.toolkit.myactions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.expenseclaim.ExpanseImageModel;

import java.util.List;

import unnamed.ExpanseImagePagerAdapter;

public class MyActionAttachmentsActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public List<ExpanseImageModel> pictureList;
    public ExpanseImagePagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public ImageView leftNav;
    public ImageView rightNav;
    public int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaction_attachments);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_attachments));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, or without the "pos" key, the pager starts at page 0.
            currentPosition = extras.getInt("pos");

        }
        viewPager = (ViewPager) findViewById(R.id.vpager);
        leftNav = (ImageView) findViewById(R.id.left_nav);
        rightNav = (ImageView) findViewById(R.id.right_nav);
        // If the "pictureList" extra is absent, this is null and the size() call below throws.
        pictureList = (List<ExpanseImageModel>) intent
                .getSerializableExtra("pictureList");

        pagerAdapter = new ExpanseImagePagerAdapter(getSupportFragmentManager(),
                getApplicationContext(), pictureList.size(), pictureList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        leftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tab = viewPager.getCurrentItem();
                // Steps back only above page 0. On page 0 it simply re-selects page 0.
                if (tab > 0) {
                    tab--;
                    viewPager.setCurrentItem(tab);
                } else if (tab == 0) {
                    viewPager.setCurrentItem(tab);
                }
            }
        });
        rightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tab = viewPager.getCurrentItem();
                // The index is not bounded here. ViewPager clamps it to the last page.
                tab++;

                viewPager.setCurrentItem(tab);

            }
        });

    }
}
