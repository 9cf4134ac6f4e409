/*
 * Lists either the main categories or the categories under one main category in a two-column grid,
 * fetched from a web service, and lets the user drill down. onCreateView reads the id and title
 * stored by newInstance, builds a JSON request from credentials in shared preferences, and starts
 * MainCategoryTask for an empty id or SubCategoryTask for other ids. Each task posts the request
 * in doInBackground and stores the body in the static responseJson, which all instances share.
 * onPostExecute parses that body with Jackson and fills the grid, and a tap replaces the content
 * of R.id.coordinator with a deeper fragment on the back stack. The search bar filters allItems
 * into displayedList, and onDestroyView cancels pending tasks and dismisses the progress dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.fragments.models.CategoryList;
import h2h.telenor.toolkit.fragments.models.SubCategoriesList;
import h2h.telenor.toolkit.fragments.models.SubCategoryList;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;

public class CategoryListingFragment extends Fragment{

    /**
     * Bundle keys written by newInstance and read in onCreate: param1 carries the main category id
     * and param2 its title.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Empty for the top-level list of main categories; any other value is sent as MainCategoryId
     * in the sub-category request.
     */
    public String mainCategoryId;
    public String categoryTitle;
    /**
     * Boxed flag that stays null until SubCategoryTask parses a response and is then set from the
     * tapped item; filterList only pushes matches into listAdapter when it is true.
     */
    public Boolean isListingSubCategory;
    public View rootView;
    public RecyclerView recyclerView = null;
    public ProgressDialog progressDialog;
    public SubCategoryTask subCategoryTask = null;
    /**
     * Static, so every instance and both task types write and read the same last response body
     * through setResponse and getResponse.
     */
    public static String responseJson;
    public TextView emptyView;
    public MainCategoryTask mainCategoryTask = null;
    public String selectedTitle;
    /**
     * Holds what the current search matches, or allItems itself when the query is empty.
     */
    public List<SubCategoriesList> displayedList = new ArrayList<>();
    /**
     * Unfiltered sub-categories of the tapped category, set by the SubCategoryTask tap handler and
     * used as the source that filterList searches.
     */
    public List<SubCategoriesList> allItems = new ArrayList<>();
    /**
     * The fragment registered under the tag "CategoryListing", looked up in onCreateView;
     * MainCategoryTask shows its progress dialog only while that fragment is visible.
     */
    public CategoryListingFragment listingFragment;
    public TextView searchBar;
    public RelativeLayout searchLayout;
    public SubCategoriesAdapter listAdapter;
    /**
     * Remembers the watcher attached to searchBar. A later onCreateView reuses the same rootView
     * and views, so it can remove this watcher before adding a new one and keep one filter
     * callback per text change.
     */
    private TextWatcher searchWatcher;

    public CategoryListingFragment() {
        new Handler(Looper.getMainLooper());
    }
    /**
     * Static accessors through which the inner tasks and the search watcher read and write this
     * instance's fields; each setter returns the value it stored.
     */
    public static MainCategoryTask getMainCategoryTask(CategoryListingFragment fragment)
    {
        return fragment.mainCategoryTask;
    }

    public static ProgressDialog getProgressDialog(CategoryListingFragment fragment)
    {
        return fragment.progressDialog;
    }

    public static SubCategoryTask getSubCategoryTask(CategoryListingFragment fragment) {
        return fragment.subCategoryTask;
    }

    public static String getResponse()
    {
        return responseJson;
    }
    public static MainCategoryTask setMainCategoryTask(CategoryListingFragment fragment, MainCategoryTask argvalue)
    {
        return fragment.mainCategoryTask=argvalue;
    }
    public static ProgressDialog setProgressDialog(CategoryListingFragment fragment, ProgressDialog argvalue)
    {
        return fragment.progressDialog=argvalue;
    }
    /**
     * Writes the static field, so the new value replaces the response that any other instance
     * stored.
     */
    public static String setResponse(String argvalue)
    {
        return responseJson=argvalue;
    }
    public static List setDisplayedList(CategoryListingFragment fragment, List arg)
    {
        return fragment.displayedList = arg;
    }
    public static List setAllItems(CategoryListingFragment fragment, List arg)
    {
        return fragment.allItems = arg;
    }
    public static void applySearchFilter(CategoryListingFragment fragment, String arg)
    {
        fragment.filterList(arg);
    }
    /**
     * Builds the fragment with its arguments. For example, newInstance("", title) makes
     * onCreateView load the main categories, while newInstance("12", "Leave") loads the categories
     * under main category 12 with the title "Leave".
     */
    public static CategoryListingFragment newInstance(String param1, String param2) {
        CategoryListingFragment fragment = new CategoryListingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    /**
     * Fails at attach time with a RuntimeException unless the host implements the empty
     * OnFragmentInteractionListener interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null.
        if (getArguments() != null) {
            mainCategoryId = getArguments().getString(ARG_PARAM1);
            categoryTitle = getArguments().getString(ARG_PARAM2);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // The view is inflated once and kept, so returning from the back stack reuses it. The
            // view lookups and the fetch below still run on every call.
            rootView = inflater.inflate(R.layout.fragment_category_listing,container,false);
        }

        // Casts whatever fragment carries the "CategoryListing" tag. That can be another instance
        // of this class or null, and it only decides whether MainCategoryTask shows its dialog.
        listingFragment = (CategoryListingFragment) (getActivity())
                .getSupportFragmentManager()
                .findFragmentByTag("CategoryListing");

        // The built SharedPreferences supply EmpCode, EmpID and Salt for the request JSON below.
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setPrimaryOption(AppConstants.PRIMARY_OPTION);
        builder.setPrimaryFlag(true);

        builder.setSecondaryFlag(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setSecondaryOption(AppConstants.SECONDARY_OPTION);
        final SharedPreferences preferences = builder.build();


        recyclerView=(RecyclerView)rootView.findViewById(R.id.recyclerViewCategories);
        emptyView=(TextView)rootView.findViewById(R.id.textViewEmpty);
        searchLayout=(RelativeLayout)rootView.findViewById(R.id.search_layout);
        searchBar=(TextView)rootView.findViewById(R.id.search_bar);

        // Any failure while wiring the watcher is logged, and the fragment carries on without
        // search.
        try {
            TextWatcher watcherSearchText = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence cs, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs once per edit with the full text, so each keystroke refilters from
                    // allItems.
                    applySearchFilter(CategoryListingFragment.this,s.toString());
                }
            };
            // searchBar belongs to the reused rootView, so without this removal every onCreateView
            // would add another filter callback.
            if (searchWatcher != null)
                searchBar.removeTextChangedListener(searchWatcher);
            searchWatcher = watcherSearchText;
            searchBar.addTextChangedListener(watcherSearchText);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // An empty id means the top-level list: the history button is shown, the title is set and
        // MainCategoryTask is started.
        if (mainCategoryId.isEmpty())
        {
            DashboardActivity.historyButton.setVisibility(View.VISIBLE);
           ((DashboardActivity) getActivity()).getSupportActionBar().setTitle("ADD 323 Request");

            // Missing preferences are concatenated as the text null. With EmpCode E1, EmpID 7 and
            // Salt s the body is {"EmpCode":"E1","EmpID":"7" ,"Salt": "s"  }.
            String jsonRequestMainCategory = "{\"EmpCode\":\"" + preferences.getString("EmpCode", null) + "\",\"EmpID\":\"" + preferences.getString("EmpID", null) + "\" ,\"Salt\": \"" + preferences.getString("Salt", null) + "\"  }";

            mainCategoryTask = new MainCategoryTask(jsonRequestMainCategory);
            // The single null argument is ignored by doInBackground.
            mainCategoryTask.execute((Void) null);
        }
        else {
            // Ids other than the "0" literal request the categories under that id, adding
            // MainCategoryId to the same three credential fields.
            if (mainCategoryId != "0")
            {
                ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(categoryTitle);
                String jsonRequestSUBCategory = "{\"EmpCode\":\"" + preferences.getString("EmpCode", null) + "\",\"EmpID\":\"" + preferences.getString("EmpID", null) + "\" ,\"Salt\": \"" + preferences.getString("Salt", null) + "\" ,\"MainCategoryId\": \"" + mainCategoryId + "\"  }";

                // Keeping the task in subCategoryTask lets onDestroyView and the dialog's cancel
                // listener cancel it.
                subCategoryTask = new SubCategoryTask(jsonRequestSUBCategory);
                subCategoryTask.execute((Void) null);
            }
            else if (mainCategoryId == "0")
            {
                ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(selectedTitle);

            }

        }

        ((DashboardActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // cancel(false) lets a running request finish but makes AsyncTask call onCancelled instead
        // of onPostExecute, so neither task touches the destroyed views. The dialog is dismissed
        // so it does not outlive the view.
        if (mainCategoryTask != null)
        {
            mainCategoryTask.cancel(false);

        }
        if (subCategoryTask != null)
        {
            subCategoryTask.cancel(false);
        }
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Filters with a case-insensitive substring match. With items Loan, Leave and Travel, the
     * query "LO" keeps only Loan, shows the grid and hides emptyView. A query that matches nothing
     * shows emptyView and hides the grid, and an empty query restores allItems.
     */
    public final void filterList(String name) {
        try {
            // Resetting to allItems first means each query starts from the full list rather than
            // narrowing the previous result.
            displayedList=allItems;
            ArrayList<SubCategoriesList> temp = new ArrayList<SubCategoriesList>();
            try {
                for (SubCategoriesList obj : displayedList) {
                    if (obj.SubcategoryName.toLowerCase().contains(name.toLowerCase())) {
                        temp.add(obj);
                    }
                }
            } catch (ConcurrentModificationException e) {
                // A ConcurrentModificationException stops the scan, and the matches found so far
                // are used.
                e.printStackTrace();
            }

            if (!name.isEmpty()) {
                displayedList = temp;

                if (!temp.isEmpty()) {

                    // When the flag is false, only the visibility of the views changes.
                    if (isListingSubCategory)
                        listAdapter.updateItems(temp);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                }

            } else {
                displayedList = allItems;

                // An empty source list leaves the views as they are.
                if (!displayedList.isEmpty()) {
                    if (isListingSubCategory)
                        listAdapter.updateItems(displayedList);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }catch (NullPointerException e)
        {
            // NullPointerExceptions, for example from unboxing a null isListingSubCategory, are
            // logged, and any view changes made before them remain.
            e.printStackTrace();
        }

    }
    /**
     * Marker interface that onAttach requires the host activity to implement; it declares no
     * methods.
     */
    public interface OnFragmentInteractionListener {
    }
    /**
     * Loads the main categories. Its request JSON is fixed at construction, and the result reaches
     * this fragment's views on the UI thread.
     */
    public class MainCategoryTask extends AsyncTask<Void, Void, Boolean> {

        public final String mainCategoryRequestJson;

        public MainCategoryTask(String jsonRequest) {

            mainCategoryRequestJson =jsonRequest;


        }

        /**
         * Returns false without making a request if cancelled before starting. Otherwise it posts
         * to the URL formed by joining two string resources and reports success through the shared
         * response field.
         */
        @Override
        public Boolean doInBackground(Void... params) {

            try {

                if (isCancelled())
                    return false;

                HttpApi httpApi	=	new HttpApi();
                String response;

                response=httpApi.postJsonWithTimeouts(getString(R.string.e2e_service_ref)+getString(R.string.method_get_main_category_listing),mainCategoryRequestJson);
                if(CategoryListingFragment.this==null)
                    return null;

                setResponse(response);

            } catch (Exception e) {
                e.printStackTrace();
                setResponse(null);
            }

            // Success means responseJson is non-null. A request that throws clears the field.
            return getResponse()!=null;



        }

        /**
         * Runs the parsing only for a successful fetch whose task reference was not cleared by
         * onCancelled; the progress dialog is dismissed in every case.
         */
        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            if(success && getMainCategoryTask(CategoryListingFragment.this)!=null)
            {
                //get response string array and parse
                ObjectMapper mapper = new ObjectMapper();
                // Starts empty, so any error while reading or binding the body falls through to
                // the empty view.
                List<CategoryList> categoryList=new ArrayList<>();
                try {
                    JsonNode root = mapper.readTree(getResponse());
                    String j = root.toString();               // turn the parsed tree back into a plain JSON string
                    CategoryList [] arr = mapper.readValue(j, CategoryList[].class);
                    // Arrays.asList gives a fixed-size list backed by arr.
                    categoryList= Arrays.asList(arr);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                // No categories, including after a failed parse, shows the empty text and leaves
                // the grid as it was.
                if (categoryList.size() == 0)
                {
                    emptyView.setVisibility(View.VISIBLE);

                }
                else
                {
                    final CategoryAdapter2 adapter = new CategoryAdapter2( categoryList);
                    // Two columns per row.
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    recyclerView.setAdapter(adapter);


                    // A tap opens a new instance of this fragment for the tapped main category.
                    // For MainCategoryId 12 the argument is "12", which is non-empty, so that
                    // instance takes the sub-category path; the back-stack entry lets Back return
                    // here.
                    adapter.setListener(new CategoryClickListener() {
                        @Override
                        public void onItemClick(View view, int position, Object item) {

                            CategoryList model = (CategoryList) item;
                            String CategoryId=String.valueOf(model.MainCategoryId);

                            // Kept on this fragment, where the "0" branch of onCreateView uses it
                            // as the title.
                            selectedTitle=model.MainCategoryName;

                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            CategoryListingFragment fragmentx=new CategoryListingFragment();
                            fragmentx=CategoryListingFragment.newInstance(CategoryId,selectedTitle);
                            transaction.replace(R.id.coordinator, fragmentx);
                            transaction.addToBackStack(null);
                            transaction.commit();


                        }
                    });



                }


                    // Clearing the reference marks the task as finished.
                    setMainCategoryTask(CategoryListingFragment.this,null);
            }

            if (getProgressDialog(CategoryListingFragment.this) != null) {

                getProgressDialog(CategoryListingFragment.this).dismiss();
            }
        }

        /**
         * Clearing the reference lets the dialog's cancel listener and onDestroyView skip a task
         * that is already cancelled.
         */
        @Override
        public void onCancelled() {

            setMainCategoryTask(CategoryListingFragment.this,null);

        }

        /**
         * Creates a new cancelable dialog for each run, and cancelling it with Back cancels the
         * task. Unlike SubCategoryTask, this task shows the dialog only while listingFragment is
         * visible.
         */
        @Override
        public void onPreExecute() {

            super.onPreExecute();

            setProgressDialog(CategoryListingFragment.this,new ProgressDialog(getContext()));
            getProgressDialog(CategoryListingFragment.this).setCancelable(true);
            getProgressDialog(CategoryListingFragment.this).setOnCancelListener(new
                    DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            if (getMainCategoryTask(CategoryListingFragment.this) != null)
                            {
                                getMainCategoryTask(CategoryListingFragment.this).cancel(false);
                            }
                        }
                    });
            getProgressDialog(CategoryListingFragment.this).setMessage("Fetching 323 Requests");
            Fragment fg = listingFragment;
            if (fg!= null && fg.isVisible()) {
                getProgressDialog(CategoryListingFragment.this).show();
            }
        }
    }

    /**
     * Loads the categories under mainCategoryId with the same fetch-and-parse steps as
     * MainCategoryTask, but uses a different service method and result type.
     */
    public class SubCategoryTask extends AsyncTask<Void, Void, Boolean> {

        public final String subCategoryRequestJson;

        public SubCategoryTask(String jsonRequest) {

            subCategoryRequestJson =jsonRequest;


        }

        /**
         * Same flow as MainCategoryTask.doInBackground, with the category-by-id method name in the
         * URL.
         */
        @Override
        public Boolean doInBackground(Void... params) {

            try {

                if (isCancelled())
                    return false;

                HttpApi httpApi	=	new HttpApi();
                String response;

                response=httpApi.postJsonWithTimeouts(getString(R.string.e2e_service_ref)+getString(R.string.method_get_category_by_id_listing),subCategoryRequestJson);
                if(CategoryListingFragment.this==null)
                    return null;

                setResponse(response);

            } catch (Exception e) {
                e.printStackTrace();
                setResponse(null);
            }

            return getResponse()!=null;



        }

        /**
         * Parses the body into SubCategoryList entries and shows them with CategoryAdapter, hiding
         * the history button and the search layout.
         */
        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            if(success && getSubCategoryTask(CategoryListingFragment.this)!=null)
            {
                //get response string array and parse
                ObjectMapper mapper = new ObjectMapper();
                List<SubCategoryList> subCategoryList=new ArrayList<>();
                try {


                    JsonNode root = mapper.readTree(getResponse());
                    String j = root.toString();               // turn the parsed tree back into a plain JSON string
                    SubCategoryList [] arr = mapper.readValue(j, SubCategoryList[].class);
                    subCategoryList= Arrays.asList(arr);

                    // Set only after a successful parse, so the branch below builds the grid for
                    // any non-empty result.
                    isListingSubCategory= false;
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (subCategoryList.size() == 0)
                {
                    emptyView.setVisibility(View.VISIBLE);

                }
               else if (!isListingSubCategory)
                {
                    final CategoryAdapter adapter = new CategoryAdapter( subCategoryList);
                    DashboardActivity.historyButton.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);

                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    recyclerView.setAdapter(adapter);


                    // Final copy that the tap handler indexes by position to read the tapped
                    // entry's name and flag.
                    final List<SubCategoryList> items = subCategoryList;
                    // Treats item as the tapped category's list of SubCategoriesList and sets the
                    // title. It opens ListingSubCategoryFragment when the entry's
                    // IsListingSubCategory is true and SubCategoryListFragment otherwise, passing
                    // the list and name to either.
                    adapter.setListener(new CategoryClickListener() {
                        @Override
                        public void onItemClick(View view, int position, Object item) {


                            searchLayout.setVisibility(View.GONE);

                            ArrayList<SubCategoriesList> subcategories=(ArrayList<SubCategoriesList>) item;
                            selectedTitle=items.get(position).CategoryName;
                            String selectedSubCat=null;
                            selectedSubCat=items.get(position).CategoryName;

                            ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(selectedTitle);
                            isListingSubCategory = items.get(position).IsListingSubCategory;
                            // Storing the list in both fields makes filterList on this fragment
                            // search it.
                            setDisplayedList(CategoryListingFragment.this,subcategories);
                            setAllItems(CategoryListingFragment.this,subcategories);
                            Fragment fragment;
                            FragmentTransaction transaction;
                            if (isListingSubCategory) {
                                transaction = getActivity().getSupportFragmentManager().beginTransaction();

                                fragment = new ListingSubCategoryFragment();
                                ((ListingSubCategoryFragment)fragment).withArguments(subcategories
                                        ,selectedSubCat);

                            } else {
                                DashboardActivity.historyButton.setVisibility(View.GONE);
                                transaction = getActivity().getSupportFragmentManager().beginTransaction();

                                fragment = new SubCategoryListFragment();
                                ((SubCategoryListFragment) fragment).withArguments(
                                        subcategories
                                        ,selectedSubCat);
                            }

                            // The back-stack entry lets Back return to this category grid.
                            transaction.replace(R.id.coordinator, fragment);
                            transaction.addToBackStack(null);

                            transaction.commit();

                        }
                    });


                }


                // Clearing the reference marks the task as finished.
                subCategoryTask = null;
            }

            if (getProgressDialog(CategoryListingFragment.this) != null) {

                getProgressDialog(CategoryListingFragment.this).dismiss();
            }
        }

        @Override
        public void onCancelled() {

            // Lets the dialog's cancel listener and onDestroyView skip a task that is already
            // cancelled.
            subCategoryTask = null;

        }

        /**
         * Unlike MainCategoryTask, this task always shows the dialog, whatever fragment is
         * visible.
         */
        @Override
        public void onPreExecute() {

            super.onPreExecute();

            setProgressDialog(CategoryListingFragment.this,new ProgressDialog(getContext()));
            getProgressDialog(CategoryListingFragment.this).setCancelable(true);
            getProgressDialog(CategoryListingFragment.this).setOnCancelListener(new
                    DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            if (getSubCategoryTask(CategoryListingFragment.this) != null)
                            {
                                getSubCategoryTask(CategoryListingFragment.this).cancel(false);
                            }
                        }
                    });
            getProgressDialog(CategoryListingFragment.this).setMessage("Fetching 323 Requests");

            getProgressDialog(CategoryListingFragment.this).show();
        }
    }
}
