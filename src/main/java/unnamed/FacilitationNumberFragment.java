/*
 * Shows three lists of facility phone numbers (tea service, VC support, AC/heating) for a region
 * passed as a fragment argument. onCreateView reads the employee code, id and salt from encrypted
 * preferences, builds a JSON request with the region name and starts LoadNumbersTask. The task
 * shows a cancelable progress dialog and posts the request off the main thread into the static
 * responseJson. Back on the main thread it parses three slash-separated number fields into one
 * RecyclerView each, where tapping a row opens the dialer. mLoadTask is non-null while a load is
 * pending.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.fragments.models.FacilatationList;
import h2h.telenor.toolkit.fragments.models.FacilitationNumberList;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.util.ArrayList;
import java.util.List;

public class FacilitationNumberFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM3 = "param3";
    /**
     * Region from the fragment argument; used as the action bar title and as RegionName in the
     * request.
     */
    public String regionName;
    public RecyclerView teaRecycler;
    /**
     * Raw slash-separated number string as read from the response, such as 111/222.
     */
    public String teaPhoneNumbers;
    public RecyclerView vcRecycler;
    public String vcPhoneNumbers;
    public RecyclerView acRecycler;
    public String acPhoneNumbers;
    /**
     * Static, so it is shared by every instance of this fragment; written in doInBackground and
     * read in onPostExecute.
     */
    public static String responseJson;
    /**
     * Checked by onPostExecute and by the dialog's cancel listener; null means no load is pending.
     */
    public LoadNumbersTask mLoadTask = null;
    public String requestBody = null;
    public ProgressDialog progressDialog;

    public FacilitationNumberFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param param3 Region name.
     * @return A new instance of fragment FacilitationNumberFragment.
     */
    public static FacilitationNumberFragment newInstance(String param3) {
        // The region travels in the arguments bundle so that onCreate can read it back, even when
        // the system recreates the fragment.
        FacilitationNumberFragment fragment = new FacilitationNumberFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments regionName stays null, which escapeJson turns into the text null in
        // the request.
        if (getArguments() != null) {
            regionName = getArguments().getString(ARG_PARAM3);
        }
    }

    // Escapes backslashes and quotes so a value cannot break out of its JSON string
    private static String escapeJson(String value) {
        // Backslashes are doubled first so the backslash added before each quote is not doubled
        // again: the input a"b becomes a\"b. String.valueOf turns a null value into the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.facilation_number_fragment, container, false);

        teaRecycler = (RecyclerView) view.findViewById(R.id.teaBoyRecycler);
        vcRecycler = (RecyclerView) view.findViewById(R.id.vcSupportRecycler);
        acRecycler = (RecyclerView) view.findViewById(R.id.acHeatingRecycler);

        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(regionName);

        SharedPreferences pref = null;
        // Opens the encrypted preferences file, creating it if it is missing, with the file, key
        // and value names taken from constants and resources.
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setFileName(AppConstants.preferencesFileName);
        builder.setEncrypted(true);
        builder.setCreateIfMissing(true);
        builder.setKeyName(getString(R.string.preference_file_key));
        builder.setValueName(AppConstants.preferencesValueName);
        pref = builder.build();
        // A missing key gives null here, which reaches the request as the text null.
        String EmpCode = pref.getString("EmpCode",null);
        String EmpId = pref.getString("EmpID", null);
        String Salt = pref.getString("Salt",null);
        // The body has the shape {"EmpCode":"E1","EmpID":"7" ,"Salt": "s" ,"RegionName": "North"
        // }; the extra spaces are still valid JSON.
        requestBody ="{\"EmpCode\":\""+escapeJson(EmpCode)+"\"" +
                ",\"EmpID\":\""+escapeJson(EmpId)+"\"" +
                " ,\"Salt\": \""+escapeJson(Salt)+"\"" +
                " ,\"RegionName\": \""+escapeJson(regionName)+"\" " +
                " }";

        // A new load starts each time the view is created.
        mLoadTask = new LoadNumbersTask(requestBody);
        mLoadTask.execute((Void) null);
        return view;
    }

    /**
     * Loads the region's facilitation phone numbers in the background.
     */
    public class LoadNumbersTask extends AsyncTask<Void, Void, Boolean> {

        public final String requestBody;

        public LoadNumbersTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Success only means the static responseJson is non-null. It is cleared before each
            // request, so a failed request reports failure instead of reusing an earlier response.
            Boolean success = false;
            responseJson = null;
            try {
                // Cancellation is checked only before the request. Once the request is sent,
                // cancelling does not stop it, but AsyncTask then calls onCancelled instead of
                // onPostExecute.
                if (isCancelled()) {
                    return false;
                }

                // The endpoint is the service base string followed by the method string. getString
                // needs the fragment attached; if it is not, the exception is caught below and the
                // task reports failure.
                String apiUrl = getString(R.string.e2e_service_ref) + getString(R.string.method_get_number_by_region_listing);
                HttpApi custom = new HttpApi();
                // Any exception from the request leaves responseJson null, so success is false.
                String response = custom.postJsonWithTimeouts(apiUrl,requestBody);

                if (FacilitationNumberFragment.this!=null)
                {
                    responseJson = response;
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

            if(responseJson!=null){
                success=true;
            }else {
                success=false;
            }
            return success;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            // Parsing runs only for a non-null response while a load is still recorded as pending.
            if(success && mLoadTask != null) {
                ObjectMapper mapper = new ObjectMapper();
                List<FacilitationNumberList> facilitationNumberLists = new ArrayList<FacilitationNumberList>();
                FacilitationNumberList facilitationNumberList = new FacilitationNumberList();
                try {
                    JsonNode jsonNode = mapper.readTree(responseJson);
                // A missing field gives a null node, and asText on it throws. All three asText
                // calls come before any list is built, so one missing field leaves all three lists
                // empty and the exception is only printed.
                JsonNode jsonObj_ac = jsonNode.get("ACHeatingPhoneNumber");
                    String ac = "jsonObj_AC " + jsonObj_ac;

                    JsonNode jsonObj_tea = jsonNode.get("TeaboyPhoneNumber");
                    String tea = "jsonObj_Tea "+jsonObj_tea;

                    JsonNode jsonObj_vc = jsonNode.get("VCSupportPhoneNumber");
                    String vc = "jsonObj_VC "+jsonObj_vc;

                    teaPhoneNumbers =((jsonObj_tea).asText()).toString();
                    vcPhoneNumbers =((jsonObj_vc).asText()).toString();
                    acPhoneNumbers =((jsonObj_ac).asText()).toString();

                    List<FacilatationList> teaContacts = new ArrayList<>();
                    // Splitting on slash gives one row per number: 111/222 yields Tea Service 1
                    // with 111 and Tea Service 2 with 222. An empty field yields one row with an
                    // empty number, and trailing slashes add no rows.
                    String[] teaNumbers = teaPhoneNumbers.split("/");
                    for (int i = 0; i <= teaNumbers.length-1; i++){
                        teaContacts.add(new FacilatationList(teaNumbers[i], "Tea Service "+(i+1), "ic_teaboy"));
                    }
                    ContactListAdapter teaContactMenuRecyclerAdapter = new ContactListAdapter(teaContacts);
                    teaRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                    teaRecycler.setAdapter(teaContactMenuRecyclerAdapter);
                    // ACTION_DIAL only opens the dialer with the number filled in; tapping a row
                    // with an empty number does nothing.
                    teaContactMenuRecyclerAdapter.setOnItemClickListener(new CategoryClickListener() {
                        @Override
                        public void onItemClick(View view, int position, Object Item) {
                            FacilatationList contactItem = (FacilatationList) Item;
                            String number = contactItem.cellNo;
                            if(!number.isEmpty()) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:"+number));
                                startActivity(intent);
                            }
                        }
                    });

                    List<FacilatationList> vcContacts = new ArrayList<>();
                    // Same split and numbering as the tea list, labelled VC Support 1, 2 and so
                    // on.
                    String[] vcNumbers = vcPhoneNumbers.split("/");
                    for (int i = 0; i <= vcNumbers.length-1; i++){
                        vcContacts.add(new FacilatationList(vcNumbers[i], "VC Support "+(i+1), "ic_vcsupport"));
                    }
                    ContactListAdapter vcContactMenuRecyclerAdapter = new ContactListAdapter(vcContacts);
                    vcRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                    vcRecycler.setAdapter(vcContactMenuRecyclerAdapter);
                    vcContactMenuRecyclerAdapter.setOnItemClickListener(new CategoryClickListener() {
                        @Override
                        public void onItemClick(View view, int position, Object Item) {
                            FacilatationList contactItem = (FacilatationList) Item;
                            String number = contactItem.cellNo;
                            if(!number.isEmpty()) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:"+number));
                                startActivity(intent);
                            }
                        }
                    });

                    List<FacilatationList> acContacts = new ArrayList<>();
                    // Same again for AC/Heating; the slash in that label is display text only and
                    // does not affect the split.
                    String[] acNumbers = acPhoneNumbers.split("/");
                    for (int i = 0; i <= acNumbers.length-1; i++){
                        acContacts.add(new FacilatationList(acNumbers[i], "AC/Heating "+(i+1), "ic_acheating"));
                    }
                    ContactListAdapter acContactMenuRecyclerAdapter = new ContactListAdapter(acContacts);
                    acRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                    acRecycler.setAdapter(acContactMenuRecyclerAdapter);
                    acContactMenuRecyclerAdapter.setOnItemClickListener(new CategoryClickListener() {
                        @Override
                        public void onItemClick(View view, int position, Object Item) {
                            FacilatationList contactItem = (FacilatationList) Item;
                            String number = contactItem.cellNo;
                            if(!number.isEmpty()) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:"+number));
                                startActivity(intent);
                            }
                        }
                    });
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                // Cleared only after a successful response; on failure mLoadTask keeps pointing at
                // the finished task.
                mLoadTask = null;
            }

            // The dialog is dismissed whether or not the load succeeded.
            if (progressDialog!=null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onCancelled() {
            // Called instead of onPostExecute after cancellation, so this is the only place that
            // clears the task on that path.
            mLoadTask = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // A new dialog is made for each run. Backing out of it calls cancel(false), which lets
            // the running request finish but suppresses onPostExecute.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (mLoadTask != null) {
                                mLoadTask.cancel(false);
                            }
                        }
                    });
            progressDialog.setMessage("Fetching "+323 +" "+ "Requests");
            progressDialog.show();
        }
    }
}
