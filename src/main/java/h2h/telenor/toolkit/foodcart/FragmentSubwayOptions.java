/*
 * Shows the sandwich option categories for a chosen menu item as an expandable list. onCreateView
 * reads the item from the fragment arguments and starts FetchOptionsTask, which posts a request
 * built from RequestPayload in the background and hands the reply to setFiles on the main thread.
 * setFiles parses the options array into SubwayOptionsResponseModel rows and calls
 * buildCategories. buildCategories groups those rows by category ID into SubwayCategory objects,
 * flattens them into index-aligned group and child maps, publishes the maps through
 * SharedSurveyState and attaches a SubwayOptionsAdapter. The Next button delegates to that
 * adapter, so it depends on the load finishing first.
 */
package h2h.telenor.toolkit.foodcart;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.annotations.SerializedName;

import h2h.telenor.toolkit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import unnamed.HttpApi;
import unnamed.AppLogger;
import unnamed.JsonUtils;
import unnamed.PreferencesBuilder;
import unnamed.AppConstants;
import unnamed.SharedSurveyState;
import unnamed.SubwayOptionsAdapter;

public class FragmentSubwayOptions extends Fragment implements View.OnClickListener {

    public View rootView;
    public Button btnNext;
    public ExpandableListView lvSubwayOptions;
    public SubwayOptionsAdapter adapter;
    /**
     * Static, so the item from the most recent onCreateView is what any code reading
     * FragmentSubwayOptions.menuItem sees; it is replaced each time the view is created.
     */
    public static MenuModel menuItem;
    /**
     * Raw option rows from the last parsed reply; buildCategories sorts this list in place before
     * grouping it.
     */
    public List<SubwayOptionsResponseModel> list;
    public ProgressDialog progressDialog;
    public ArrayList<SubwayCategory> listCategories;
    /**
     * Scratch list reused by buildCategories; after it runs it holds the options of the last
     * category built.
     */
    public ArrayList<SubOption> subOptions;
    /**
     * One map per category with keys category_id, category_name and is_checked; childData holds
     * that category's option maps at the same index.
     */
    public ArrayList<HashMap<String, String>> groupData;
    public ArrayList<ArrayList<HashMap<String, String>>> childData;

    @Override
    public void onClick(View v) {
        // adapter is assigned only in buildCategories. A tap before the options arrive, or after a
        // failed parse, therefore throws inside the try.
        switch (v.getId()) {
            case R.id.btn_subway_options_next:
                try {
                    adapter.onClick(v);
                } catch (Exception e) {
                    AppLogger.getInstance().logMessage("btn_subway_options_next:" + e.getMessage());
                    AppLogger.getInstance().logException(e);
                    Toast.makeText(getContext(),"Network error, please retry", Toast.LENGTH_LONG).show();

                    getFragmentManager().popBackStackImmediate();
                }
                break;

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.foodcart_subway_options, container, false);

        // RequestPayload declares no fields; its JSON form becomes the whole request body sent by
        // FetchOptionsTask.
        RequestPayload requestPayload = new RequestPayload();

        // Opens the app's private, editable preferences under the shared prefix and key, stored in
        // the file named by preference_file_key.
        PreferencesBuilder pb = new PreferencesBuilder();
        pb.setPrefix(AppConstants.PREFIX);
        pb.setPrivate(true);
        pb.setEditable(true);
        pb.setFileName(getString(R.string.preference_file_key));
        pb.setKey(AppConstants.KEY);
        SharedPreferences prefs = pb.build();

        // getArguments() must be non-null and carry a serializable MenuModel under "itemModel";
        // otherwise this line throws and no view is returned.
        menuItem = (MenuModel) getArguments().getSerializable("itemModel");
        String branchCode = prefs.getString("EmpCode", null);
        String branchId = prefs.getString("EmpID", null);
        String salt = prefs.getString("Salt", null);

        btnNext = (Button) rootView.findViewById(R.id.btn_subway_options_next);
        btnNext.setOnClickListener(this);

        lvSubwayOptions = (ExpandableListView) rootView.findViewById(R.id.lvSubwayOptions);

        // Fresh collections on every view creation, so buildCategories, which only appends, does
        // not stack categories from an earlier view onto the new one.
        listCategories = new ArrayList<>();
        subOptions = new ArrayList<>();
        groupData = new ArrayList<HashMap<String, String>>();
        childData = new ArrayList<ArrayList<HashMap<String, String>>>();

        String requestJson = JsonUtils.toJsonObject(requestPayload).toString();
        // The request runs on AsyncTask's executor, so onCreateView returns the empty list view
        // first and the options fill in later through onPostExecute.
        new FetchOptionsTask(requestJson).execute();

        return rootView;
    }

    /**
     * Parses the server reply with Jackson, builds list from its options array and then builds the
     * category views. Any exception along the way, including malformed JSON, is caught, printed
     * and reported with the retry toast.
     */
    public final void setFiles(String response) {
        ObjectMapper objectMapper = new ObjectMapper();

        JsonNode request;
        try {
            request = objectMapper.readTree(response);

            String message = "";
            String status = "";
            // JsonNode.toString() returns JSON text, so a numeric status 200 becomes "200", while
            // a string status would keep its quotes. status and message are filled only when both
            // checks pass.
            if (request.path("status").toString().equalsIgnoreCase("200") && request.path("message").toString().contains("success")) {
                status = request.path("status").toString();
                message = request.path("message").toString();
            }

            Toast toast;
            if (request.path("options").toString() != null) {
                // The options subtree is turned back into a JSON string, mapped to an array of
                // SubwayOptionsResponseModel and copied into a resizable ArrayList.
                list = new ArrayList<SubwayOptionsResponseModel>(Arrays.asList(JsonUtils.fromJson2(request.path("options").toString(), SubwayOptionsResponseModel[].class)));

                for (int i = 0; i < list.size(); i++)
                {
                    SubwayOptionsResponseModel temp = list.get(i);
                }

                // An empty array still goes on to buildCategories, which then adds no categories.
                if (list.isEmpty()) {
                    toast = Toast.makeText(getActivity(), "No Records Found",
                            Toast.LENGTH_LONG);
                    toast.show();
                }
            } else {
                toast = Toast.makeText(getActivity(), "No Records Found",
                        Toast.LENGTH_LONG);
                toast.show();
            }

            buildCategories();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Unable to load, please retry",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Groups the sorted rows by category IDs 1 to 5, one SubwayCategory each, and turns them into
     * the adapter's group and child maps. It casts the host to FoodCartActivity, so the fragment
     * must be attached to one.
     */
    public final void buildCategories() {

        // Sorts by category ID as text, ignoring case, so listCategories follows this order; a row
        // whose categoryId is null throws here.
        Collections.sort(this.list,new Comparator<SubwayOptionsResponseModel>() {
            @Override
            public int compare(SubwayOptionsResponseModel o1, SubwayOptionsResponseModel o2) {
                return o1.categoryId.compareToIgnoreCase(o2.categoryId);
            }
        });

        // One holder per known category ID; a null categoryId marks a holder that has not been
        // filled yet.
        SubwayCategory subwayCatOne= new SubwayCategory();
        SubwayCategory subwayCatTwo= new SubwayCategory();
        SubwayCategory subwayCatThree= new SubwayCategory();
        SubwayCategory subwayCatFour= new SubwayCategory();
        SubwayCategory subwayCatFive= new SubwayCategory();

        // Each category is filled only at its first matching row, and later rows with the same ID
        // hit continue. Example: rows with IDs 2, 2, 4 give category 2 with two options and
        // category 4 with one; rows with any other ID are skipped.
        for(int i = 0;i< this.list.size();i++)
        {
            SubwayOptionsResponseModel subwayOptions= this.list.get(i);
            // Categories 1 and 3 are built only when the host's selected sub-category is "subs",
            // ignoring case. Otherwise their rows match no branch and are dropped.
            if(subwayOptions.getCategoryId().equalsIgnoreCase("1") && ((FoodCartActivity)getContext()).getSelectedSubCategory().equalsIgnoreCase("subs"))
            {
                if(subwayCatOne.getCategoryId() == null) {
                    subwayCatOne.setCategoryId(subwayOptions.getCategoryId());
                    subwayCatOne.setCategoryName(subwayOptions.getCategoryName());
                } else {
                    continue;
                }

                subOptions = new ArrayList<SubOption>();
                // The inner scan walks the whole list to collect every option with this ID. It
                // reuses subwayOptions, but the outer loop reloads it from list.get(i) on its next
                // pass.
                for(int j =0;j<this.list.size();j++) {
                    subwayOptions = this.list.get(j);
                    if (subwayOptions.getCategoryId().equalsIgnoreCase("1")) {
                        SubOption option = new SubOption();
                        // The option's ID is stored in SubOption.categoryId, which later fills the
                        // child map's category_id. String.valueOf turns a null ID into the text
                        // "null", and every option starts as "NO".
                        option.setCategoryId(String.valueOf(subwayOptions.getOptionId()));
                        option.setChecked("NO");
                        option.setSubCategoryName(subwayOptions.optionName);
                        subOptions.add(option);
                    }
                }
                subwayCatOne.setSubs(subOptions);

                listCategories.add(subwayCatOne);
            }
            else if(subwayOptions.getCategoryId().equalsIgnoreCase("2"))
            {
                // Same pattern as category 1 for ID 2, but built whatever sub-category is
                // selected, as are IDs 4 and 5.
                if(subwayCatTwo.getCategoryId() == null) {
                    subwayCatTwo.setCategoryId(subwayOptions.getCategoryId());
                    subwayCatTwo.setCategoryName(subwayOptions.getCategoryName());
                } else {
                    continue;
                }

                subOptions = new ArrayList<SubOption>();
                for(int j =0;j<this.list.size();j++) {
                    subwayOptions = this.list.get(j);
                    if (subwayOptions.getCategoryId().equalsIgnoreCase("2")) {
                        SubOption option = new SubOption();
                        option.setCategoryId(String.valueOf(subwayOptions.getOptionId()));
                        option.setChecked("NO");
                        option.setSubCategoryName(subwayOptions.optionName);
                        subOptions.add(option);
                    }
                }
                subwayCatTwo.setSubs(subOptions);
                listCategories.add(subwayCatTwo);
            }
            else if(subwayOptions.getCategoryId().equalsIgnoreCase("3") && ((FoodCartActivity)getContext()).getSelectedSubCategory().equalsIgnoreCase("subs"))
            {
                // Like category 1, ID 3 is gated on the "subs" selection.
                if(subwayCatThree.getCategoryId() == null) {
                    subwayCatThree.setCategoryId(subwayOptions.getCategoryId());
                    subwayCatThree.setCategoryName(subwayOptions.getCategoryName());
                } else {
                    continue;
                }

                subOptions = new ArrayList<SubOption>();
                for(int j =0;j<this.list.size();j++) {
                    subwayOptions = this.list.get(j);
                    if (subwayOptions.getCategoryId().equalsIgnoreCase("3")) {
                        SubOption option = new SubOption();
                        option.setCategoryId(String.valueOf(subwayOptions.getOptionId()));
                        option.setChecked("NO");
                        option.setSubCategoryName(subwayOptions.optionName);
                        subOptions.add(option);
                    }
                }
                subwayCatThree.setSubs(subOptions);
                listCategories.add(subwayCatThree);
            }
            else if(subwayOptions.getCategoryId().equalsIgnoreCase("4"))
            {
                if(subwayCatFour.getCategoryId() == null) {
                    subwayCatFour.setCategoryId(subwayOptions.getCategoryId());
                    subwayCatFour.setCategoryName(subwayOptions.getCategoryName());
                } else {
                    continue;
                }

                subOptions = new ArrayList<SubOption>();
                for(int j =0;j<this.list.size();j++) {
                    subwayOptions = this.list.get(j);
                    if (subwayOptions.getCategoryId().equalsIgnoreCase("4")) {
                        SubOption option = new SubOption();
                        option.setCategoryId(String.valueOf(subwayOptions.getOptionId()));
                        option.setChecked("NO");
                        option.setSubCategoryName(subwayOptions.optionName);
                        subOptions.add(option);
                    }
                }
                subwayCatFour.setSubs(subOptions);
                listCategories.add(subwayCatFour);
            }
            else if(subwayOptions.getCategoryId().equalsIgnoreCase("5"))
            {
                if(subwayCatFive.getCategoryId() == null) {
                    subwayCatFive.setCategoryId(subwayOptions.getCategoryId());
                    subwayCatFive.setCategoryName(subwayOptions.getCategoryName());
                } else {
                    continue;
                }

                subOptions = new ArrayList<SubOption>();
                for(int j =0;j<this.list.size();j++) {
                    subwayOptions = this.list.get(j);
                    if (subwayOptions.getCategoryId().equalsIgnoreCase("5")) {
                        SubOption option = new SubOption();
                        option.setCategoryId(String.valueOf(subwayOptions.getOptionId()));
                        option.setChecked("NO");
                        option.setSubCategoryName(subwayOptions.optionName);
                        subOptions.add(option);
                    }
                }
                subwayCatFive.setSubs(subOptions);
                listCategories.add(subwayCatFive);
            }
        }

        String logMessage = "setupReferences: " + listCategories.size();

        // Setting up values to view
        for (final SubwayCategory category : this.listCategories)
        {
            category.categoryNameOf(category);
            // Child Data

            ArrayList<HashMap<String,String>> childDataItems=new ArrayList<HashMap<String, String>>();

            //Group Data
            HashMap<String,String> curChildMapTemp = new HashMap<String,String>();
            curChildMapTemp.put("category_id",category.getCategoryId());
            curChildMapTemp.put("category_name",category.getCategoryName());

            // Counts the checked options; the group becomes "YES" only when every option is. Since
            // each option starts as "NO", a category with three options counts 0, not 3, and stays
            // "NO".
            int selectedRecord = 0;
            for (final SubOption val : category.getSubs()) {
                HashMap<String, String> curChildMap = new HashMap<String, String>();
                curChildMap.put("sub_id", val.getSubId());
                curChildMap.put("sub_category_name", val.getSubCategoryName());
                curChildMap.put("category_id", val.getCategoryId());
                curChildMap.put("is_checked", val.getChecked());
                if (val.getChecked().equalsIgnoreCase("YES")) {
                    selectedRecord++;
                }
                childDataItems.add(curChildMap);
            }

            if (selectedRecord == category.getSubs().size()) {
                category.setChecked("YES");
            } else {
                category.setChecked("NO");
            }

            curChildMapTemp.put("is_checked", category.getChecked());

            // Both lists are appended in the same pass, so group i and its children share index i.
            childData.add(childDataItems);
            groupData.add(curChildMapTemp);
        }

        // The static fields receive these same list objects, not copies, so changes made through
        // either reference are seen by the other.
        SharedSurveyState.groupData = groupData;
        SharedSurveyState.childrenData = childData;

        // The adapter gets the list view and the host's support fragment manager, so getActivity()
        // must be a FragmentActivity here.
        adapter=new SubwayOptionsAdapter(getActivity(),groupData,childData,lvSubwayOptions,getActivity().getSupportFragmentManager());
        lvSubwayOptions.setAdapter(adapter);
        lvSubwayOptions.expandGroup(0);
    }

    /**
     * Keeps the dialog in progressDialog so onPostExecute can dismiss it; each call replaces the
     * field with a new dialog.
     */
    public final void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading ...");
        progressDialog.show();
    }

    /**
     * One option row from the options array; the SerializedName annotations bind each field to an
     * upper-case JSON key such as CATEGORY_ID.
     */
    public class SubwayOptionsResponseModel implements Serializable {
        @SerializedName("CATEGORY_ID")
        public String categoryId;

        @SerializedName("CATEGORY_NAME")
        public String categoryName;

        @SerializedName("ID")
        public String optionId;

        @SerializedName("OPTION_NAME")
        public String optionName;

        public String getCategoryId() {
            return this.categoryId;
        }
        public String getCategoryName() {
            return this.categoryName;
        }
        public String getOptionId() {
            return this.optionId;
        }

    }

    public class RequestPayload {
    }

    /**
     * A selectable option inside a category; checked holds "YES" or "NO" as text, which
     * buildCategories compares ignoring case.
     */
    public class SubOption {
        public String categoryId;
        public String subId;
        public String subCategoryName;
        public String checked;
        public String getCategoryId() {
            return this.categoryId;
        }
        public String getChecked() {
            return this.checked;
        }
        public String getSubCategoryName() {
            return this.subCategoryName;
        }
        public String getSubId() {
            return this.subId;
        }
        public void setCategoryId(String category_id) {
            this.categoryId = category_id;
        }
        public void setChecked(String is_checked) {
            this.checked = is_checked;
        }
        public void setSubCategoryName(String subcategory_name)
        {
            this.subCategoryName = subcategory_name;
        }
    }

    /**
     * A category of options shown as one group row; checked starts as "NO" and is recomputed from
     * its options in buildCategories.
     */
    public class SubwayCategory {
        public String categoryId;
        public String categoryName;
        public List<SubOption> subs;
        public String checked = "NO";

        public String categoryNameOf(SubwayCategory subwayCategory) {
            return subwayCategory.categoryName;
        }
        public String getCategoryId() {
            return this.categoryId;
        }
        public String getCategoryName() {
            return this.categoryName;
        }
        public String getChecked() {
            return this.checked;
        }
        public List<SubOption> getSubs() {
            return this.subs;
        }
        public void setCategoryId(String category_id) {
            this.categoryId = category_id;
        }
        public void setCategoryName(String category_name) {
            this.categoryName = category_name;
        }
        public void setChecked(String ischecked) {
            this.checked = ischecked;
        }
        public void setSubs(List<SubOption> options) {
            this.subs = options;
        }
    }

    /**
     * Runs the options request off the main thread. onPreExecute shows the progress dialog,
     * doInBackground posts requestBody and keeps the reply in response, and onPostExecute parses
     * it and dismisses the dialog. As an inner class, it reads string resources and calls the
     * fragment's methods directly.
     */
    public class FetchOptionsTask extends AsyncTask<Void, Void, Boolean>{
        public String response;
        public final String requestBody;

        public FetchOptionsTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                System.out.println("doInBackground");

                // AsyncTask hands a cancelled task's result to onCancelled instead of
                // onPostExecute, and onCancelled here only logs.
                if (isCancelled()) {
                    return false;
                }

                final HttpApi client = new HttpApi();

                // The endpoint is the get_cafe_menu base followed by the subway-options method
                // name, both string resources; getString needs the fragment attached to a context.
                String url = getString(R.string.get_cafe_menu) + getString(R.string.method_cafe_subway_options);
                String response = client.postJsonWithTimeouts(url, requestBody);

                if (FragmentSubwayOptions.this == null)
                    return null;

                // The local response shadows the field, so the reply becomes visible to
                // onPostExecute only through this assignment.
                this.response = response;

            } catch (Exception e) {
                // Exceptions are printed and swallowed and true is still returned, so on a fresh
                // task response stays null and is passed to setFiles.
                e.printStackTrace();
                e.toString();
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            System.out.println("onPostExecute->");
            // A null or false result, or a screen already left, skips parsing, but the dialog
            // below is dismissed in either case.
            if (success != null && success && isAdded()) {
                setFiles(response);
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onCancelled() {
            System.out.println("onCancelled");
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            System.out.println("onPreExecute");
            // onPreExecute runs on the main thread before doInBackground, so the dialog is up for
            // the whole request.
            showProgressDialog();
        }
    }

}
