/*
 * Pages through expense images, giving each position an image preview fragment built from that
 * position's image model. The state-saving base adapter lets fragments for pages that are off
 * screen be destroyed and later restored.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import h2h.telenor.toolkit.expenseclaim.ExpanseImageModel;

import java.util.List;

public class ExpanseImagePagerAdapter extends FragmentStatePagerAdapter {
    public int count;
    public List<ExpanseImageModel> images;

    public ExpanseImagePagerAdapter(FragmentManager manager, Context context, int i, List<ExpanseImageModel> list) {
        super(manager);
        // The page count comes from this argument, not from the list size; getItem reads the list
        // at every index below it, so the count must not exceed the list's length.
        this.count = i;
        this.images = list;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Fragment getItem(int i) {
        return ImagePreviewFragment.newInstance(this.images.get(i));
    }
}
