/*
 * Shows the SubCategoriesList items passed through withArguments, narrows them as the search text
 * changes, and opens a follow-up fragment for a tapped row. onCreateView reads categories and
 * title, so withArguments takes effect only if called before the view is created. Filtering always
 * starts from the full categories list and pushes the matches into the adapter, switching between
 * the list and the empty message.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.fragments.models.SelectedCategory;
import h2h.telenor.toolkit.fragments.models.SubCategoriesList;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.util.ArrayList;

/**
 * The subcategories of a category whose IsListingSubCategory is true: a list with a search box
 * that keeps the rows whose name contains the typed text (any case). A tap opens the query form
 * or, for a subcategory without attachment, the region's numbers, as SubCategoryListFragment does.
 */
public class ListingSubCategoryFragment extends Fragment {

    /**
     * The full, unfiltered list. filterList reads it on each edit and never changes it, so
     * clearing the search restores every row.
     */
    public ArrayList<SubCategoriesList> categories = new ArrayList<>();
    public String title;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public SubCategoriesAdapter adapter;

    /**
     * Returns this so it can be chained after the constructor. The list is kept by reference.
     */
    public ListingSubCategoryFragment withArguments(ArrayList<SubCategoriesList> category, String type) {
        this.categories = category;
        this.title = type;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_listing_sub_category, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerViewCategories);
        emptyView = rootView.findViewById(R.id.textViewEmpty);
        EditText searchBar = rootView.findViewById(R.id.search_bar);
        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(title);

        adapter = new SubCategoriesAdapter(categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged acts, once per edit, and it receives the whole current
                // text.
                filterList(s.toString());
            }
        });

        adapter.setOnItemClickListener(new CategoryClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The adapter's click data is cast to a SelectedCategory, and its categoryName is
                // overwritten with this screen's title before it is handed on.
                SelectedCategory selectedCategory = (SelectedCategory) data;
                selectedCategory.categoryName = title;
                Fragment fragment;
                if (selectedCategory.isAttachment)
                    fragment = AddQueryFragment3.newInstance(selectedCategory);
                else
                    fragment = FacilitationNumberFragment.newInstance(selectedCategory.categoryImage);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.coordinator, fragment);
                // Added to the back stack so Back returns to this list.
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        return rootView;
    }

    public void filterList(String name) {
        ArrayList<SubCategoriesList> matches = new ArrayList<>();
        for (SubCategoriesList item : categories) {
            // Both sides are lowercased, so case is ignored. An empty query matches every row,
            // because "" is contained in any name.
            if (item.SubcategoryName.toLowerCase().contains(name.toLowerCase())) {
                matches.add(item);
            }
        }
        adapter.updateItems(matches);
        // With no matches the list is hidden and the empty message shown, and with matches it is
        // the reverse.
        emptyView.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(matches.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
