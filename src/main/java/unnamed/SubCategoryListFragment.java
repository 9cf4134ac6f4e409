/*
 * Shows a two-column grid of subcategories and opens the next screen for a tapped one.
 * withArguments sets this instance's list and title, and also the static shared list. onCreate
 * falls back to that shared list when arguments exist but the instance list is null. A tap stamps
 * this fragment's title onto the SelectedCategory. It then replaces the coordinator container with
 * an attachment query screen or a facilitation number screen and adds the change to the back
 * stack.
 */
package unnamed;


import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.fragments.models.SelectedCategory;
import h2h.telenor.toolkit.fragments.models.SubCategoriesList;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.util.ArrayList;

public class SubCategoryListFragment extends Fragment {

    public RecyclerView recyclerView;
    public ArrayList<SubCategoriesList> categories;
    public View rootView;

    /**
     * Static, so it keeps the last list given to withArguments across instances in the same
     * process; instances with no list of their own fall back to it.
     */
    public static ArrayList<SubCategoriesList> sharedCategories = new ArrayList<>();

    public static String defaultParam2 = "param2";

    public String title;

    public SubCategoryListFragment() {
        new ArrayList<>();
    }

    public static String getTitle(SubCategoryListFragment fragment) {
        return fragment.title;
    }

    public SubCategoryListFragment withArguments(ArrayList<SubCategoriesList> category, String type) {
        // Although written through this, the field is static, so every instance sees the latest
        // list.
        this.sharedCategories = category;
        this.categories = category;
        this.title = type;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (categories == null)
                categories = this.sharedCategories;
            // Whenever arguments exist, the title is replaced by the static default string, even
            // if withArguments set one.
            title = this.defaultParam2;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sub_to_sub_category_listing, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewCategories);
        DashboardActivity dashboardActivity = ((DashboardActivity) getActivity());
        dashboardActivity.getSupportActionBar().setTitle(title);

        // The adapter is fed this instance's categories, falling back to the shared static list.
        SubCategoryAdapter adapter = new SubCategoryAdapter(categories != null ? categories : sharedCategories);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new CategoryClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                SelectedCategory selectedCategory = (SelectedCategory) data;
                Fragment fragment;
                // The title set on this instance becomes the category name passed to the next
                // screen.
                selectedCategory.categoryName = getTitle(SubCategoryListFragment.this);
                // isAttachment chooses the next screen: AddQueryFragment3 gets the whole
                // selection, while FacilitationNumberFragment gets only its image.
                if (selectedCategory.isAttachment)
                    fragment = new AddQueryFragment3().newInstance(selectedCategory);
                else
                    fragment = new FacilitationNumberFragment().newInstance(selectedCategory.categoryImage);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                // replace swaps the coordinator's content, and addToBackStack(null) lets Back
                // return to this grid.
                ft.replace(R.id.coordinator, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });


        return rootView;
    }


}
