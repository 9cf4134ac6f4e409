/*
 * Runs a staged expense-claim form. Creating the view loads the employee's details from
 * preferences and starts a background fetch of the expense types and of the division and
 * budget-owner data. Picking a type and pressing add fetches its subtypes into a second panel.
 * Adding a subtype locks those inputs, records one detail row and copies its totals to a final
 * panel. Submit asks for confirmation, posts the claim and uploads any attached photos. The stages
 * share the claim model, the current detail, the parsed subtypes and the static photo list,
 * adapter and response strings, so onCreateView must run before anything else touches them.
 */
package unnamed;


import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.expenseclaim.model.ExpenseClaimRequestDetailsModel;
import h2h.telenor.toolkit.expenseclaim.model.ExpenseClaimRequestModel;
import h2h.telenor.toolkit.expenseclaim.model.ExpenseSubTypes;
import h2h.telenor.toolkit.medicalclaim.PictureModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpenseClaimFragment extends Fragment implements View.OnClickListener, IntCallback, AdapterView.OnItemSelectedListener, DialogInterface.OnDismissListener {

    /**
     * Replaced by a new dialog each time the expense date text is tapped.
     */
    public DatePickerDialog datePicker;
    /**
     * Shared by all three background tasks. ExpenseTypesTask and SubTypesTask each create a new
     * dialog here in onPreExecute, and SubmitClaimTask reuses whichever one is already stored.
     */
    public ProgressDialog progressDialog;
    public View rootView;
    public Spinner expenseTypeSpinner;
    /**
     * Its list is filled only after SubTypesTask succeeds. The first entry is always the "Select
     * Sub Type" placeholder.
     */
    public Spinner subTypeSpinner = null;
    public Button addTypeButton;
    /**
     * Kept invisible until a subtype fetch succeeds.
     */
    public View subTypePanel = null;
    /**
     * Kept invisible until a subtype passes validation and is added.
     */
    public View finalPanel = null;
    public TextView empCodeText;
    public TextView cellNumberText;
    public TextView requestDateText;
    public TextView empNameText;
    public TextView jobGroupText;
    public TextView emailText;
    public TextView locationText;
    public EditText purposeField;
    public EditText descriptionField;
    public EditText rateField;
    public EditText glCodeField;
    public EditText quantityField;
    public EditText amountField;
    public EditText advanceField;
    public EditText totalField;
    public TextView notesText;
    public TextView subtypeDateText;
    public Button addSubtypeButton;
    public EditText divisionField;
    public EditText approverField;
    public EditText netAmountField;
    public EditText netAdvanceField;
    public EditText finalTotalField;
    public Button submitButton;
    /**
     * Built in onCreateView. It supplies the Salt, EmpCode and EmpID values used in every request
     * body and in the upload headers.
     */
    public SharedPreferences prefs;
    /**
     * Maps display names to ids, for both expense types and subtypes, in one preferences file. It
     * also holds the raw subtype response under "EC_Sub_Types". Because types and subtypes share
     * the file, a subtype named like a type overwrites that type's entry.
     */
    public SharedPreferences expenseTypePrefs;
    /**
     * Plain private preferences holding only display details for the employee panel.
     */
    public SharedPreferences empPrefs;
    /**
     * Reference the progress dialog's cancel listener uses to cancel the type fetch. onCancelled
     * sets it back to null.
     */
    public ExpenseTypesTask expenseTypesTask = null;
    /**
     * Passed to the photo adapter's updateItems together with the list.
     */
    public ExpenseClaimFragment CallBackFragment;


    /**
     * Holds the last subtype response parsed with org.json. It starts as an empty object so it is
     * never null before subtypes arrive.
     */
    public JSONObject subTypeList;
    /**
     * Parsed subtype records in response order. Entry i matches subtype spinner position i+1
     * because of the placeholder. The add button is hidden after the first successful fetch, so
     * the list is filled once per view.
     */
    public final ArrayList<ExpenseSubTypes> subTypes = new ArrayList<>();
    /**
     * Set from the selected subtype's UpperLimit. It stays 0, or keeps its previous value, when
     * that text does not parse as an integer.
     */
    public int upperLimit = 0;
    /**
     * The subtype response read back from preferences right after it was committed.
     */
    public JSONObject storedSubTypes;

    /**
     * Static, so the value is shared by every instance of this fragment. ExpenseTypesTask writes
     * it on a background thread and reads it on the main thread in onPostExecute.
     */
    public  static  String typesResponse;
    /**
     * Static holder for the division and budget-owner response, which is parsed twice in
     * ExpenseTypesTask.onPostExecute.
     */
    public  static  String finalResponse;

    /**
     * Static so that the static addPhoto can reach it. onDestroyView clears it only while it still
     * belongs to this fragment's recycler.
     */
    public static PictureAdapter3 photoAdapter;
    public RecyclerView photoRecycler;
    /**
     * The last element is always a placeholder with an empty ImageName. Real photos are inserted
     * in front of it, so a size above 1 means at least one photo is attached.
     */
    public static ArrayList<PictureModel> photoList;

    /**
     * Eight slots, of which only the first three are filled (Salt, EmpCode, EmpID). The array is
     * sent with the image upload.
     */
    public String[] headers;


    /**
     * Detail rows of the claim. Each view adds at most one row, because the add-subtype button
     * hides itself after a successful add.
     */
    public ArrayList<ExpenseClaimRequestDetailsModel> claimRequestDetailsModel;
    public ExpenseClaimRequestModel claimRequestModel ;
    /**
     * One object reused for the row: the subtype spinner sets its dimension fields and the
     * add-subtype button fills in the rest.
     */
    public ExpenseClaimRequestDetailsModel currentDetail ;


    /**
     * Binds every view, creates fresh models, builds the preferences and fills the employee panel,
     * then starts the type fetch. After that it wires listeners and date defaults and builds the
     * photo grid. The prefs field must be set before the headers and the request map read it, and
     * photoRecycler must be bound before setupPhotoGrid runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.panel_expenseclaim, container, false);
        expenseTypeSpinner = (Spinner) rootView.findViewById(R.id.sp_expenseclaim_expense_type);
        subTypeSpinner = (Spinner) rootView.findViewById(R.id.sp_expenseclaim_expense_subtype);
        requestDateText = (TextView) rootView.findViewById(R.id.tv_expenseclaim_reqdate);
        addTypeButton = (Button) rootView.findViewById(R.id.btn_expenseclaim_expense_type_add);

        subTypePanel = (View) rootView.findViewById(R.id.ec_panel_expense_subtype);
        subTypePanel.setVisibility(View.INVISIBLE);


        finalPanel = (View) rootView.findViewById(R.id.ec_panel_expense_final);
        finalPanel.setVisibility(View.INVISIBLE);


        // employee details
        empCodeText = (TextView) rootView.findViewById(R.id.tv_emp_detail_empCode);
        cellNumberText = (TextView) rootView.findViewById(R.id.tv_emp_detail_cellnumber);
        empNameText = (TextView) rootView.findViewById(R.id.tv_emp_detail_empname);
        jobGroupText = (TextView) rootView.findViewById(R.id.tv_emp_detail_jobgroup);
        emailText = (TextView) rootView.findViewById(R.id.tv_emp_detail_empemail);
        locationText = (TextView) rootView.findViewById(R.id.tv_emp_detail_location);


        //subtype
        purposeField = (EditText) rootView.findViewById(R.id.et_expenseclaim_purpose);
        descriptionField = (EditText) rootView.findViewById(R.id.et_expenseclaim_desc);
        rateField = (EditText) rootView.findViewById(R.id.et_expenseclaim_rate);
        glCodeField = (EditText) rootView.findViewById(R.id.et_expenseclaim_glcode);
        quantityField = (EditText) rootView.findViewById(R.id.et_expenseclaim_quantity);
        advanceField = (EditText) rootView.findViewById(R.id.et_expenseclaim_advance_amount);
        amountField = (EditText) rootView.findViewById(R.id.et_expenseclaim_amount);
        totalField = (EditText) rootView.findViewById(R.id.et_expenseclaim_total_amount);
        notesText = (TextView) rootView.findViewById(R.id.tv_expenseclaim_notes);
        subtypeDateText = (TextView) rootView.findViewById(R.id.tv_expenseclaim_reqdate_subtype);
        addSubtypeButton = (Button) rootView.findViewById(R.id.btn_expenseclaim_expense_type_add_subtype);



        //final
        divisionField= (EditText) rootView.findViewById(R.id.et_expenseclaim_final_division);
        approverField = (EditText) rootView.findViewById(R.id.et_expenseclaim_final_approvingauthority);
        netAmountField = (EditText) rootView.findViewById(R.id.et_expenseclaim_final_netamount);
        netAdvanceField = (EditText) rootView.findViewById(R.id.et_expenseclaim_final_netadvances);
        finalTotalField =(EditText) rootView.findViewById(R.id.et_expenseclaim_final_total);
        submitButton = (Button) rootView.findViewById(R.id.btn_expenseclaim_final_submit);



        // recycler view
        photoRecycler = rootView.findViewById(R.id.recyclerViewExpense);

        // Only indexes 0 to 2 are filled below, and the remaining five stay null.
        headers =new String[8];
        // Replaces the static list, so photos added through an earlier instance of this fragment
        // are dropped when the view is recreated.
        photoList = new ArrayList<>();
        claimRequestDetailsModel= new ArrayList<>();
        claimRequestModel = new ExpenseClaimRequestModel();
        currentDetail=new ExpenseClaimRequestDetailsModel();

        // Configures the builder with a key name, encryption and secure flags, a file name and an
        // alias before build. prefs must exist before the header and request code below reads it.
        final PreferencesBuilder pb = new PreferencesBuilder();
        pb.setKeyName(AppConstants.PREFS_KEY_NAME);
        pb.setEncrypted(true);
        pb.setSecure(true);
        pb.setFileName(getString(R.string.preference_file_key));
        pb.setAlias(AppConstants.PREFS_ALIAS);

        prefs = pb.build();

        // Context-private preferences read only by fillEmployeeDetails.
        empPrefs = getContext().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);


        fillEmployeeDetails();


        // A missing key gives an empty string, so each header is non-null even before login data
        // exists.
        headers[0] = prefs.getString("Salt", "");
        headers[1] =   prefs.getString("EmpCode", "")  ;
        headers[2] = prefs.getString("EmpID","")   ;



        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);

        String start_date = df.format(cal.getTime());
        ListView listExpense = getActivity().findViewById(R.id.expenseclaim_listView);

        String body = "{" +
                "\"EmpCode\":" + "\"" + prefs.getString("EmpCode", null) + "\"," +
                "\"EmpID\":" + "\"" + prefs.getString("EmpID", null) + "\" " + "," +
                "\"Salt\": \"" + prefs.getString("Salt", null) +
                "  }";



       // Credentials map, turned into a JSON object string by JSONObject. ExpenseTypesTask sends
       // this same body to both of its endpoints.
       HashMap map = new HashMap();
        map.put("Salt", prefs.getString("Salt", ""));
        map.put("EmpCode", prefs.getString("EmpCode", "") );
        map.put("EmpID",prefs.getString("EmpID", ""));


        // Starts empty so the field is non-null until SubTypesTask replaces it.
        subTypeList =new JSONObject();
        expenseTypesTask = new ExpenseTypesTask(new JSONObject(map).toString());
        // onPreExecute shows the progress dialog before the network work starts.
        expenseTypesTask.execute((Void) null);



        bindDatePicker();

        // Only the subtype spinner reports selections. The expense type spinner is read when the
        // add button is pressed.
        subTypeSpinner.setOnItemSelectedListener(this);




        addTypeButton.setOnClickListener(this);
        // The same watcher class serves all three fields, and its behaviour is chosen by the id of
        // the field it wraps.
        amountField.addTextChangedListener(new TotalsWatcher(amountField));
        advanceField.addTextChangedListener(new TotalsWatcher(advanceField));
        quantityField.addTextChangedListener(new TotalsWatcher(quantityField));
        addSubtypeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);


        // Today's date in zero-padded MM/dd/yyyy form, per the default locale. The claim's
        // RequestDate and each detail's ExpenseDate are later read from subtypeDateText, not from
        // requestDateText.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        String dateString = simpleDateFormat.format(new Date());
        subtypeDateText.setText(dateString + "");
       requestDateText.setText(dateString+"");




        // Recycler View Photo Adapter
        setupPhotoGrid();
        return rootView;
    }


    /**
     * Adds the placeholder tile, lays the list out four tiles per row and passes this fragment as
     * the callback, so removals come back through accept. It must run after photoList is created
     * and photoRecycler is bound.
     */
    public final void setupPhotoGrid() {
        PictureModel p=new PictureModel();
        p.ImageName="";
        photoList.add(p);
        photoRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        photoAdapter = new PictureAdapter3(getActivity(), photoList, this);
        photoAdapter.updateItems(CallBackFragment,photoList);
        photoRecycler.setAdapter(photoAdapter);
    }

     /**
      * Inserts in front of the trailing placeholder so the add tile stays last. For example, with
      * [placeholder] the photo goes to index 0, giving [photo, placeholder]. It relies on
      * setupPhotoGrid having set the static list and adapter.
      */
     public static void addPhoto(PictureModel p)
    {
       photoList.add(photoList.size()-1,p);
        photoAdapter.notifyDataSetChanged();

    }


    /**
     * cancel(false) lets a request already in progress finish, but onCancelled then runs instead
     * of onPostExecute, so the torn-down views are not filled.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (expenseTypesTask != null) {
            expenseTypesTask.cancel(false);
        }
        // Clears the static adapter only if it still belongs to this view's recycler, so an
        // adapter already installed by a newer instance is kept.
        if (photoRecycler != null && photoRecycler.getAdapter() == photoAdapter) {
            photoAdapter = null;
        }
    }


    /**
     * A tap on the expense date opens a date dialog preset to today. The chosen date replaces the
     * text, which is later read as RequestDate and as the detail's ExpenseDate.
     */
    public final void bindDatePicker() {
        subtypeDateText.requestFocus();
        subtypeDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Calendar instance
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);


                DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Counting months from 1 to 12
                        String dateString = String.valueOf(month + 1) + "/" + String.valueOf(dayOfMonth) + "/" + String.valueOf(year);
                        subtypeDateText.setText(dateString);
                    }

                };


                datePicker = new DatePickerDialog(getActivity(), onDateSetListener, year, month, day);

                datePicker.show();
            }
        });
    }


    /**
     * Each value falls back to an empty string, so a missing key shows a blank label. The location
     * label is filled from the "City" key.
     */
    public final void fillEmployeeDetails() {
        empCodeText.setText(empPrefs.getString("EmpCode", ""));
        cellNumberText.setText(empPrefs.getString("CellNumber", ""));
        empNameText.setText(empPrefs.getString("EmpName", ""));
        jobGroupText.setText(empPrefs.getString("JobGroup", ""));
        emailText.setText(empPrefs.getString("Email", ""));
        locationText.setText(empPrefs.getString("City", ""));


    }





    /**
     * One handler serves all three buttons. A branch that fails validation only stores a toast,
     * and the toast is shown once at the end.
     */
    @Override
    public void onClick(View v) {
        Toast errorToast = null;

        switch (v.getId()) {

            case R.id.btn_expenseclaim_expense_type_add:


                // This file holds the type-name-to-id map that ExpenseTypesTask wrote. It is read
                // here by the selected label text.
                expenseTypePrefs = getActivity().getSharedPreferences(getString(R.string.preference_file_key_expense), Context.MODE_PRIVATE);

                // The spinner has no selection while the type list has not loaded or came back
                // empty.
                if (expenseTypeSpinner.getSelectedItem() == null) {
                    errorToast = Toast.makeText(getContext(), "Please select a category", Toast.LENGTH_SHORT);
                    break;
                }


                // Same credentials as the type fetch plus the id of the chosen type, e.g. label
                // "Travel" stored as "3" sends ExpenseTypeID "3".
                HashMap map = new HashMap();
                map.put("Salt", prefs.getString("Salt", ""));
                map.put("EmpCode", prefs.getString("EmpCode", ""));
                map.put("EmpID", prefs.getString("EmpID", ""));
                map.put("ExpenseTypeID",expenseTypePrefs.getString(""+expenseTypeSpinner.getSelectedItem().toString(), null));


                String message = "Fetch_SubType: " + expenseTypePrefs.getString(""+expenseTypeSpinner.getSelectedItem().toString(), null);

                // An id of "0" is treated as no category chosen.
                if ((expenseTypePrefs.getString("" + expenseTypeSpinner.getSelectedItem().toString(), null).equals("0"))
                        || (expenseTypePrefs.getString("" + expenseTypeSpinner.getSelectedItem().toString(), null).equals(null))) {
                    errorToast = Toast.makeText(getContext(), "Please select a category", Toast.LENGTH_SHORT);
                } else {

                    try {



                        // EmpID goes into both EmpID and EmployeeID. StatusId is fixed at "2".
                        // RequestDate is captured from the date text at this moment, so changing
                        // the date afterwards does not update it.
                        claimRequestModel.EmpID= prefs.getString("EmpID", "");
                        claimRequestModel.EmpCode= prefs.getString("EmpCode", "");
                        claimRequestModel.EmployeeID= prefs.getString("EmpID", "");
                        claimRequestModel.Salt= prefs.getString("Salt", "");

                        claimRequestModel.ExpenseTypeId=expenseTypePrefs.getString(""+ expenseTypeSpinner.getSelectedItem().toString(), null);
                        claimRequestModel.StatusId="2";
                        claimRequestModel.RequestDate=subtypeDateText.getText()+"";



                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    // getContext is used as the task's context for its progress dialog and its
                    // not-found toast.
                    new SubTypesTask(new JSONObject(map).toString(), getContext()).execute();
                }

                break;


            // Checks run in order (purpose, then description, then total, then subtype) and stop
            // at the first failure. For example, total "12" passes, while "", "0" and "-5" are
            // rejected.
            case R.id.btn_expenseclaim_expense_type_add_subtype:

                if (purposeField.getText().toString().equals("")) {
                    purposeField.setError("Please enter purpose");
                } else if (descriptionField.getText().toString().equals("")) {
                    descriptionField.setError("Please enter description");
                } else if (totalField.getText().toString().equals("") || (totalField.getText().toString().equals("0") || (Integer.parseInt(totalField.getText().toString()) < 0))) {
                    errorToast = Toast.makeText(getActivity(), "Total amount cannot be 0 or less than 0", Toast.LENGTH_SHORT);

                } else if ((subTypeSpinner.getSelectedItem().equals("Select Sub Type"))) {
                    errorToast = Toast.makeText(getActivity(), "Please Select Sub Type", Toast.LENGTH_SHORT);
                } else {

                    // Copies the current amount, advance and total into the final panel. Later
                    // edits are blocked below, so these copies stay in step with the recorded
                    // detail.
                    netAmountField.setText(amountField.getText());
                    netAdvanceField.setText(advanceField.getText());
                    finalTotalField.setText(totalField.getText());

                    finalPanel.setVisibility(View.VISIBLE);
                    // Locks the subtype inputs and hides the add button, so exactly one detail is
                    // recorded and it matches what the user saw.
                    subTypeSpinner.setEnabled(false);
                    purposeField.setEnabled(false);
                    descriptionField.setEnabled(false);
                    amountField.setEnabled(false);
                    advanceField.setEnabled(false);
                    quantityField.setEnabled(false);
                      addSubtypeButton.setVisibility(View.INVISIBLE);
                    notesText.setVisibility(View.INVISIBLE);


                    try {

                        currentDetail.GLCode=String.valueOf( glCodeField.getText());
                        currentDetail.ExpenseDate=String.valueOf(subtypeDateText.getText());
                        currentDetail.Purpose= String.valueOf(purposeField.getText());
                        currentDetail.Description=String.valueOf(descriptionField.getText());
                        // Rate-less subtypes show "N/A" in quantity, which is stored as "0".
                        currentDetail.Quantity= String.valueOf(quantityField.getText()).contains("N/A") && String.valueOf(quantityField.getText())!=null ? "0": String.valueOf(quantityField.getText());

                            currentDetail.Amount=String.valueOf (amountField.getText());
                            currentDetail.Advance=String.valueOf(advanceField.getText());
                            currentDetail.TotalAmount=String.valueOf( totalField.getText());
                            currentDetail.Rate=String.valueOf(rateField.getText());
                            // The reused currentDetail object is appended, and the whole list is
                            // attached to the claim model that SubmitClaimTask serialises.
                            claimRequestDetailsModel.add(currentDetail);
                        claimRequestModel.ExpenseClaimMasterDetail=claimRequestDetailsModel;


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


                break;


            // Both branches show the same confirmation and start SubmitClaimTask on "Yes". Whether
            // photos are uploaded is decided inside the task from the list size.
            case R.id.btn_expenseclaim_final_submit:


                if (photoList.size() >1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("I hereby confirm that these expenses have not been claimed, by me previously. \n\nFurther it is acknowledged and confirmed that this expense claim is compliant of all applicable Telenor policies.");
                    builder.setTitle("Confirmation");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new SubmitClaimTask().execute();
                            dialog.dismiss();
                        }
                    });


                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });

                    builder.show();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("I hereby confirm that these expenses have not been claimed, by me previously. \n\nFurther it is acknowledged and confirmed that this expense claim is compliant of all applicable Telenor policies.");
                    builder.setTitle("Confirmation");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new SubmitClaimTask().execute();
                            dialog.dismiss();
                        }
                    });


                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }

                break;

            default:
                break;
        }


        if (errorToast != null) {
            errorToast.show();
        }

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Maps spinner positions to subTypes indexes by removing the placeholder offset, so position 3
     * uses subTypes[2]. Position 0 is not decremented and also uses index 0. The listener also
     * fires when a new adapter is set, so the placeholder fills the fields from the first subtype.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.sp_expenseclaim_expense_subtype  ) {
            String message = "onItemSelected[" + position + "]: " + parent.getItemAtPosition(position).toString();
            // the first spinner entry is the "Select Sub Type" placeholder
            if (position > 0) {
                --position;
            }


            try {

                    fillSubTypeFields(subTypes, position);
                // Sets the dimension fields of the shared detail. A position past the end of
                // subTypes throws here and is printed.
                currentDetail.DimensionId= subTypes.get(position).getDimensionId();
                currentDetail.DimensionType=subTypes.get(position).getDimensionName();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fills rate, GL code and notes from the chosen subtype, then switches between two input
     * layouts. The two try blocks are separate, so a non-numeric UpperLimit does not stop the
     * layout setup.
     */
    public void fillSubTypeFields(ArrayList<ExpenseSubTypes> list, int position) {
        try {



            rateField.setText(list.get(position).getRate());
            glCodeField.setText(list.get(position).getGLCode());
            notesText.setText(list.get(position).getDescription());
            upperLimit = Integer.parseInt(list.get(position).getUpperLimit());
            String message = "Upper Limit:" + upperLimit;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {

            // The first branch is the amount-entry layout: rate 0, quantity "N/A" and locked,
            // amount editable. The other branch is the rate layout: quantity editable, amount
            // locked and computed by TotalsWatcher as rate times quantity.
            if (list.get(position).getRate() == "null") {

                rateField.setText(""+0);
                quantityField.setText("N/A");
                quantityField.setEnabled(false);
                totalField.setEnabled(false);
                glCodeField.setEnabled(false);
                rateField.setEnabled(false);
                amountField.setEnabled(true);
                advanceField.setEnabled(true);

                        // grey for read-only fields, black for editable ones
                        rateField.setTextColor(Color.GRAY);
                        quantityField.setTextColor(Color.GRAY);
                        glCodeField.setTextColor(Color.GRAY);
                        // advanceField is set to gray and then to black, and the later call wins,
                        // so advance ends black like the other editable field.
                        advanceField.setTextColor(Color.GRAY);
                        amountField.setTextColor(Color.BLACK);
                        advanceField.setTextColor(Color.BLACK);
                        purposeField.requestFocus();


            } else {


                // Clearing quantity fires its watcher, which recomputes amount as rate times 0.
                quantityField.setText("");
                amountField.setEnabled(false);
                totalField.setEnabled(false);
                glCodeField.setEnabled(false);
                rateField.setEnabled(false);
                quantityField.setEnabled(true);
                advanceField.setEnabled(true);

                        rateField.setTextColor(Color.GRAY);
                        glCodeField.setTextColor(Color.GRAY);
                        advanceField.setTextColor(Color.GRAY);
                        amountField.setTextColor(Color.GRAY);
                        quantityField.setTextColor(Color.BLACK);
                        advanceField.setTextColor(Color.BLACK);
                        purposeField.requestFocus();
              }

            String msg = "etGLCode:" + glCodeField.getText();


        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Called by the photo adapter with the position to remove. Removal happens only while
     * something besides the placeholder remains, and the adapter is refreshed either way.
     */
    @Override
    public void accept(int pos) {
        if (photoList.size() >1) {
          photoList.remove(pos);
        }
        photoAdapter.notifyDataSetChanged();
    }










    /**
     * Posts the same credentials body to two endpoints in sequence: the type list and the division
     * and budget-owner data. It stores both answers in the static response fields, and success
     * means only that the type response is non-null.
     */
    public class ExpenseTypesTask extends AsyncTask<Void, Void, Boolean> {

        public final String requestBody;

        public ExpenseTypesTask(String requestBody) {
            this.requestBody = requestBody;
        }


        @Override
        public Boolean doInBackground(Void... params) {

            try {
                // Checked once before any network call, so a cancel during the posts does not stop
                // them.
                if (isCancelled()) {
                    return false;
                }



                HttpApi api = new HttpApi();



                // The endpoints are joined from string resources. getString needs the fragment to
                // be attached while this runs.
                String response = api.postJsonWithTimeouts(getString(R.string.expense_claim_ref) + getString(R.string.method_get_expenseclaim_types), requestBody);
                String responseFinal = api.postJsonWithTimeouts(getString(R.string.expense_claim_ref) + getString(R.string.method_get_expenseclaim_final), requestBody);

                if (ExpenseClaimFragment.this != null) {

                    setTypesResponse( response);
                    setFinalResponse(responseFinal);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The final response plays no part in the result, and onPostExecute parses it
            // separately.
            return getTypesResponse() != null;
        }



        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            if (success != null && success) {
                ObjectMapper mapper = new ObjectMapper();


                try {
                    JsonNode jsonRootNode = mapper.readTree(getTypesResponse());
                    // get(0) returns null for an empty array, which leads to the not-found toast.
                    // If the key is missing, the chained get throws and the catch skips the
                    // spinner fill.
                    JsonNode jsonFirstNode = jsonRootNode.get("expenseTypeList").get(0);
                    ArrayList<String> labels = new ArrayList<>();

                    String message = ""+jsonRootNode.get("expenseTypeList").size();

                    if(jsonFirstNode != null) {

                        expenseTypePrefs = getActivity().getSharedPreferences(getString(R.string.preference_file_key_expense), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = expenseTypePrefs.edit();

                        for (int i = 0; i < jsonRootNode.get("expenseTypeList").size(); i++) {
                            JsonNode expenseDimensionNode = jsonRootNode.get("expenseTypeList").get(i);
                            // Each entry stores name to value and adds the name as a label, e.g.
                            // nameField "Travel" with valueField "3". The add button later looks
                            // up "Travel" to get "3".
                            editor.putString(expenseDimensionNode.get("nameField").textValue(), expenseDimensionNode.get("valueField").textValue());
                            labels.add(expenseDimensionNode.get("nameField").textValue());
                        }


                        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, labels);

                        expenseTypeSpinner.setAdapter(arrayAdapter);
                        // commit writes synchronously, so the map is in place before the user can
                        // press add.
                        editor.commit();

                        String msg = ""+expenseTypeSpinner.getSelectedItem().toString();

                    } else {
                        Toast.makeText(getContext(), "Expense Types not found", Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                try {

                    // The response is expected to be a JSON object, and any parse error or missing
                    // key skips the display fields.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(getFinalResponse());
                    divisionField.setText( jsonObject.get("Division_Name").getAsString());
                    approverField.setText(jsonObject.getAsJsonObject().get("BudgetOwner_Name").getAsString());
                    divisionField.setTextColor(Color.GRAY);
                    approverField.setTextColor(Color.GRAY);
                    netAdvanceField.setTextColor(Color.GRAY);
                    netAmountField.setTextColor(Color.GRAY);
                    finalTotalField.setTextColor(Color.GRAY);
                    String msg = "RESPONSE 2: "+getFinalResponse();

                } catch (Exception e) {
                    e.printStackTrace();



                }

                try {




                    // Parsed again so that a missing display key above does not stop the ids from
                    // reaching the claim model.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(getFinalResponse());
                    claimRequestModel.CostCenterId= jsonObject.get("CostCentre_ID").getAsString();
                    claimRequestModel.DivisionId = jsonObject.get("Division_ID").getAsString();
                    claimRequestModel.BudgetOwnerId = jsonObject.get("BudgetOwner_ID").getAsString();
                    claimRequestModel.BudgetOwnerInfo = jsonObject.get("BudgetOwner_Name").getAsString();


                }
                catch (Exception e){
                    e.printStackTrace();
                }


            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        /**
         * Runs instead of onPostExecute after a cancel, so the spinner is never filled for a
         * cancelled fetch.
         */
        @Override
        public void onCancelled() {

            expenseTypesTask = null;

        }
        /**
         * Cancelling the dialog with back or an outside tap requests a non-interrupting cancel
         * through the expenseTypesTask field.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (expenseTypesTask != null) {
                        expenseTypesTask.cancel(false);
                    }
                }
            });

            progressDialog.setMessage("Fetching Expense Claim Types");
            progressDialog.show();
        }
    }



    /**
     * Represents an asynchronous task to fetch expense sub types in the background
     */
    public class SubTypesTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * The field, not the local variable in doInBackground, carries the answer to
         * onPostExecute.
         */
        public String response;
        public final String requestBody;
        public final Context appContext;

        public SubTypesTask(String requestBody, Context appContext) {

            this.requestBody = requestBody;
            this.appContext = appContext;
        }

        @Override
        public Boolean doInBackground(Void... params) {

            try {
                if (isCancelled()) {
                    return false;
                }

                HttpApi api = new HttpApi();

                // The body carries the ExpenseTypeID chosen in onClick.
                String response = api.postJsonWithTimeouts(getString(R.string.expense_claim_ref) + getString(R.string.method_get_expenseclaim_subtypes), requestBody);

                if (ExpenseClaimFragment.this != null) {

                    this.response = response;
                }


                if (this.response != null) {
                    String msgE = "Response : ..." + this.response;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return this.response != null;
        }

        @Override
        public void onPostExecute(final Boolean success) {

            // The panel is revealed, the type spinner locked and the add button removed before
            // parsing, so this happens even if the subtype response then fails to parse.
            super.onPostExecute(success);
            if (success != null && success) {

                subTypePanel.setVisibility(View.VISIBLE);
                expenseTypeSpinner.setEnabled(false);
              addTypeButton.setVisibility(View.GONE);
                ObjectMapper mapper = new ObjectMapper();

                try {
                    JsonNode jsonRootNode = mapper.readTree(this.response);
                    JsonNode jsonFirstNode = jsonRootNode.get("DimensionList").get(0);

                    String size =""+jsonRootNode.get("DimensionList").size();

                    if(jsonFirstNode != null) {
                        expenseTypePrefs = getActivity().getSharedPreferences(getString(R.string.preference_file_key_expense), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = expenseTypePrefs.edit();
                        ArrayList<String> labels = new ArrayList<>();
                        // The placeholder shifts every subtype label one position, which
                        // onItemSelected undoes.
                        labels.add("Select Sub Type");

                        for (int i = 0; i < jsonRootNode.get("DimensionList").size(); i++) {
                            JsonNode expenseDimensionNode = jsonRootNode.get("DimensionList").get(i);
                            // Subtype names to ids go into the same file as the type names.
                            editor.putString(expenseDimensionNode.get("DimensionName").textValue(), expenseDimensionNode.get("DimensionId").textValue());
                            labels.add(expenseDimensionNode.get("DimensionName").textValue());
                        }


                        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, labels);
                        subTypeSpinner.setAdapter(arrayAdapter);
                        // The raw response is stored so it can be read back below as
                        // storedSubTypes.
                        editor.putString("EC_Sub_Types", response);
                        editor.commit();

                        JSONObject responseJSON = new JSONObject(response);

                        storedSubTypes = new JSONObject(expenseTypePrefs.getString("EC_Sub_Types", null));
                        String check = "|| || " + storedSubTypes.getJSONArray("DimensionList").get(0);

                        check = "|| || " + responseJSON.getJSONArray("DimensionList").get(0);
                        try {
                            // A second parse with org.json builds the ExpenseSubTypes list in the
                            // same order as the spinner labels.
                            subTypeList = new JSONObject(response);

                            if (subTypeList.getString("DimensionList") != "null") {
                                JSONArray subtypes = subTypeList.getJSONArray("DimensionList");
                                for (int i = 0; i < subtypes.length(); i++) {

                                    JSONObject jsonobject = subtypes.getJSONObject(i);
                                    // get(...).toString() turns JSON null into the text "null", so
                                    // absent values such as Rate can arrive as that text.
                                    String Active = jsonobject.get("Active").toString();
                                    String Description = jsonobject.get("Description").toString();
                                    String DimensionId = jsonobject.get("DimensionId").toString();
                                    String DimensionName = jsonobject.get("DimensionName").toString();
                                    String ExpenseTypeId = jsonobject.get("ExpenseTypeId").toString();
                                    String ExpenseTypeName = jsonobject.get("ExpenseTypeName").toString();
                                    String GLCode = jsonobject.get("GLCode").toString();
                                    String HasDependencyRecord = jsonobject.get("HasDependencyRecord").toString();
                                    String IsTaxable = jsonobject.get("IsTaxable").toString();
                                    String Rate = jsonobject.get("Rate").toString();
                                    String UpperLimit = jsonobject.get("UpperLimit").toString();

                                    ExpenseSubTypes expenseSubTypes = new ExpenseSubTypes();
                                    expenseSubTypes.setDimensionName(DimensionName);
                                    expenseSubTypes.setExpenseTypeId(ExpenseTypeId);
                                    expenseSubTypes.setGLCode(GLCode);
                                    expenseSubTypes.setIsTaxable(IsTaxable);
                                    expenseSubTypes.setActive(Active);
                                    expenseSubTypes.setDescription(Description);
                                    expenseSubTypes.setDimensionId(DimensionId);
                                    expenseSubTypes.setRate(Rate);
                                    expenseSubTypes.setUpperLimit(UpperLimit);
                                    expenseSubTypes.setHasDependencyRecord(HasDependencyRecord);
                                    expenseSubTypes.setExpenseTypeName(ExpenseTypeName);
                                    // Appended without clearing first. The add button is already
                                    // hidden, so this path runs once per view.
                                    subTypes.add(expenseSubTypes);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                        String msg = "" + subTypeSpinner.getSelectedItem().toString();

                    } else {
                        Toast.makeText(appContext, "Expense Types not found", Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            // Dismisses the dialog this task created, on success and on failure.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        /**
         * Cancelling the dialog cancels this task directly, since no field holds a reference to
         * it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(appContext);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    SubTypesTask.this.cancel(false);
                }
            });
            progressDialog.setMessage("Fetching Sub Types");
            progressDialog.show();
        }
    }



    //Subtype total fill functionality
    public class TotalsWatcher implements TextWatcher {
        /**
         * Identifies which of the three fields changed, and onTextChanged branches on its id.
         */
        public View view;


        public TotalsWatcher(View view) {
            this.view = view;
        }

        /**
         * Reads values without using them, so only onTextChanged changes any field.
         */
        @Override
        public void afterTextChanged(Editable s) {
            s.toString();
            view.getId();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            view.getId();
        }

        // recomputes amount and total when the amount, quantity or advance field changes
        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {

            try {

                // Each case parses integers only. Empty or non-numeric text counts as 0 where it
                // is caught, and any other exception lands in the outer catch, leaving the fields
                // as they were.
                switch (view.getId()) {
                    case R.id.et_expenseclaim_amount:

                        int q = 0;

                        try {

                            if(String.valueOf(advanceField.getText()) != "") {
                                q = Integer.parseInt(String.valueOf(advanceField.getText()));
                            }
                        } catch (Exception ex) {

                        }

                          // Example: amount 500 with no advance gives total 500, and amount 500
                          // with advance 120 gives 380. A negative advance leaves the total
                          // unchanged.
                          if(q==0)
                        {
                            totalField.setText(s+"");
                        }
                        else if(q> 0)
                        {
                            totalField.setText( "" + (Integer.parseInt(String.valueOf(s)) - Integer.parseInt( String.valueOf(advanceField.getText()) )));
                        }

                        break;
                    case R.id.et_expenseclaim_quantity:
                        int rate;
                        try{
                            // If the rate is not an integer, the same parse in the catch throws
                            // again and the outer catch leaves every field as it was.
                            rate = Integer.parseInt(String.valueOf(rateField.getText()));

                            if(String.valueOf(advanceField.getText()) != "") {
                               Integer.parseInt(String.valueOf(advanceField.getText()));
                            }
                        } catch (Exception ex) {

                            rate = Integer.parseInt(String.valueOf(rateField.getText()));

                        }

                        try {
                            if (quantityField.length() == 0) {
                                amountField.setText("" + (rate * 0));
                                totalField.setText(""+(Integer.parseInt(String.valueOf(amountField)) -
                                        Integer.parseInt( String.valueOf(advanceField.getText()) )));


                            } else {
                                int quantity = Integer.parseInt(String.valueOf(quantityField.getText()));
                                // Example: rate 50 and quantity 3 set amount to 150. Setting
                                // amountField fires its own watcher, whose amount case recomputes
                                // the total as amount minus advance.
                                amountField.setText("" + (rate * quantity));
                                totalField.setText(""+(Integer.parseInt(String.valueOf(amountField)) -
                                        Integer.parseInt( String.valueOf(advanceField.getText()) )));
                            }
                        } catch (Exception ex) {
                            String msg = "Quantity try/catch 2:" + quantityField.length();
                        }


                        break;

                    case R.id.et_expenseclaim_advance_amount :

                        int x;
                        try
                        {
                            // Example: amount 500 with advance "" gives 500 − 0 = 500, and with
                            // advance 200 gives 300. A non-numeric amount counts as 0.
                            if(String.valueOf(amountField.getText())!="") {

                                x=Integer.parseInt(String.valueOf(amountField.getText()));
                            } else {
                                x = 0;
                            }
                        }
                        catch(Exception ex)
                        {
                            x = 0;
                        }

                        int z = 0;
                        try
                        {
                            if(String.valueOf(advanceField.getText()) != "") {
                                z = Integer.parseInt(String.valueOf(advanceField.getText()));
                            }
                        }
                        catch(Exception ex)
                        {

                        }

                        totalField.setText(""+(x-z));

                        break;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }



    /**
     * Represents an asynchronous task to submit the expense claim and upload its images in the background
     */


    public class SubmitClaimTask extends AsyncTask<Void, Void, String> {

        /**
         * Holds the raw claim-post answer. onPostExecute treats the submission as successful only
         * if this contains "true".
         */
        public String result = "false";

        @Override
        public String doInBackground(final Void... params) {


            String returnString = "false";
            String response = "";
            try {
                HttpApi api = new HttpApi();
                String[] photoResult = new String[photoList.size()];

                String message = "addImage: " + "photoList.size():" + photoList.size();



                // Above 1 means at least one real photo beyond the placeholder. That path posts
                // the claim, reads its ExpenseClaimID, stamps the id on every list entry and
                // uploads the images. Otherwise only the claim is posted.
                if (photoList.size() > 1) {
                    String req = JsonUtils.toJsonObject(claimRequestModel).toString();
                     result = api.postJsonWithTimeouts(getString(R.string.expense_claim_ref) + getString(R.string.method_get_expenseclaim_submit_claim),req);
                    ObjectMapper objectMapper = new ObjectMapper();
                      JsonNode jsonRootNode  = objectMapper.readTree(result);
                     String expenseClaimId = jsonRootNode.get("ExpenseClaimID").toString();

                    // The trailing placeholder receives the id too, since the loop covers the
                    // whole list.
                    for (int i = 0; i <photoList.size(); i++) {

                        photoList.get(i).ExpanseClaimID=expenseClaimId;
                    }


                    // The upload receives the header array and the full photo list, placeholder
                    // included.
                    response  = api.uploadExpenseImages((getString(R.string.expense_claim_ref)  + getString(R.string.method_get_expenseclaim_upload_image)),
                           headers,
                           photoList);



            try {
                // Reads ImageName from the upload answer. On any failure DocumentName is set to an
                // empty string.
                JsonObject responseJson = (JsonObject) new JsonParser().parse(response);

                String imageName = responseJson.get("ImageName").getAsString();

                claimRequestModel.DocumentName= imageName;


            } catch (Exception e) {
                e.printStackTrace();
                claimRequestModel.DocumentName= "";
            }





                } else {


                    // On this path response stays "", so the check below passes and result alone
                    // decides the outcome.
                    String req = JsonUtils.toJsonObject(claimRequestModel).toString();
                     result = api.postJsonWithTimeouts(getString(R.string.expense_claim_ref) + getString(R.string.method_get_expenseclaim_submit_claim),req);

                }



                message = "EXPENSE_CLAIM: " + response;



            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception marks the response so the status below becomes "false".
                response = "problem";
            }

            try {
                // The check is case-sensitive, so an upload answer containing "False" fails while
                // one containing "false" does not.
                if (ExpenseClaimFragment.this != null && !response.contains("problem") && response.contains("False") == false) {
                    returnString = "true";
                } else {
                    returnString = "false";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return returnString;
        }

        /**
         * Shows a success dialog or an error dialog. Both are non-cancelable and swallow the back
         * key, so the user must press Ok. Exceptions while building them are ignored, and a null
         * status only dismisses the progress dialog.
         */
        @Override
        public void onPostExecute(final String status) {

            super.onPostExecute(status);


            if (status != null) {
                try {

                    if (status.equals("true") && result.contains("true")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("Your claim has been submitted for review.");
                        builder.setTitle("Success");
                        builder.setCancelable(false);

                        // Dismissing the success dialog reaches onDismiss, which returns RESULT_OK
                        // and closes the activity.
                        builder.setOnDismissListener(ExpenseClaimFragment.this);

                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                dialog.dismiss();

                            }
                        });

                        // consume back key presses
                        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {


                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                                if (keyCode == KeyEvent.KEYCODE_BACK ) {
                                    return true;
                                }
                                return false;
                            }
                        });


                       final AlertDialog dialog = builder.show();
                      final Button posNegButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        // Centres the single button by setting the gravity of its parent layout
                        // and hiding that layout's child at index 1.
                        LinearLayout parent = (LinearLayout) posNegButton.getParent();
                        parent.setGravity(Gravity.CENTER_HORIZONTAL);
                        View leftSpacer = parent.getChildAt(1);
                        leftSpacer.setVisibility(View.GONE);
                    }
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("Something went wrong, please submit again");
                        builder.setTitle("Error");
                        builder.setCancelable(false);


                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // The error path closes the activity without setting a result.
                                getActivity().finish();
                                dialog.dismiss();

                            }
                        });

                        // consume back key presses
                        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                                if (keyCode == KeyEvent.KEYCODE_BACK ) {

                                    return true;
                                }
                                return false;
                            }
                        });

                        builder.create().show();
                    }

                } catch (Exception ex) {

                }
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }

        /**
         * Reuses the dialog left by an earlier task instead of creating one, and makes it
         * non-cancelable for the submission.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();


                progressDialog.setMessage("Loading ...");
                progressDialog.setCancelable(false);
                progressDialog.show();

        }


    }



    /**
     * Static accessors shared by all instances. The setters return the stored value.
     */
    public  static  String getTypesResponse(){
        return typesResponse;
    }


    public static  String setTypesResponse(String response) {
        typesResponse = response;
        return typesResponse;
    }


    public static  String getFinalResponse(){
        return finalResponse;
    }


    public static  String setFinalResponse(String response) {
        finalResponse = response;
        return finalResponse;
    }


    /**
     * Static accessors that take the fragment explicitly and read or write its instance fields.
     * The setters return the value passed in.
     */
    public static DatePickerDialog getDatePicker(ExpenseClaimFragment fragment) {
        return fragment.datePicker;
    }

    public static DatePickerDialog setDatePicker(ExpenseClaimFragment fragment, DatePickerDialog datePicker) {
        fragment.datePicker = datePicker;
        return datePicker;
    }

    public static ProgressDialog getProgressDialog(ExpenseClaimFragment fragment) {
        return fragment.progressDialog;
    }

    public static ProgressDialog setProgressDialog(ExpenseClaimFragment fragment, ProgressDialog progressDialog) {
        fragment.progressDialog = progressDialog;
        return progressDialog;
    }

    public static ExpenseTypesTask getExpenseTypesTask(ExpenseClaimFragment fragment) {
        return fragment.expenseTypesTask;
    }

    public static ExpenseTypesTask setExpenseTypesTask(ExpenseClaimFragment fragment, ExpenseTypesTask expenseTypesTask) {
        fragment.expenseTypesTask = expenseTypesTask;
        return expenseTypesTask;
    }

    /**
     * Registered only on the success dialog, so it runs after a successful submission. It sets
     * RESULT_OK with a "result" extra of -1 before finishing the activity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        Intent backIntent = new Intent();
        backIntent.putExtra("result", -1);
        getActivity().setResult(Activity.RESULT_OK, backIntent);
        getActivity().finish();
    }
}
