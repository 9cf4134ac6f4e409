/*
 * Shows a request form for the category passed in the arguments, validates it, and posts it as
 * JSON, followed by an image upload when the category needs attachments. onCreateView reads stored
 * credentials, shows either the free-text description or the schedule inputs depending on the
 * category's CategoryDescription, builds the photo grid and fills the category fields. Submitting
 * starts SubmitQueryTask, which keeps the reply in the static responseJson. When the reply is
 * accepted it stores the static ticketId and either starts UploadImagesTask or pops back and opens
 * the listing. photoList and photoAdapter are static, so insertPhoto and accept act on whichever
 * instance last built the grid.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.fragments.models.E2EQueryModel;
import h2h.telenor.toolkit.fragments.models.SelectedCategory;
import h2h.telenor.toolkit.main.DashboardActivity;
import h2h.telenor.toolkit.medicalclaim.PictureModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Receives date and time picker results through onDateSet and onTimeSet, and as an IntCallback it
 * is handed to PictureAdapter3 in setupPhotoGrid.
 */
public class AddQueryFragment3 extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,  IntCallback {

  /**
   * Shared by every instance and replaced in each onCreateView. setupPhotoGrid adds one blank
   * entry (ImageName ""). insertPhoto swaps the last entry for an image, and accept appends a
   * blank entry for each one it removes, so after setup the size stays at one.
   */
  public static ArrayList<PictureModel> photoList;
  public static PictureAdapter3 photoAdapter;
  public LinearLayout attachLayout;
  public LinearLayout scheduleLayout;
  public EditText categoryField;
  public EditText subCategoryField;
  public EditText assignedToField;
  public Spinner assignedToSpinner;
  public EditText fromField;
  public EditText toField;
  public TextView timeText;
  public EditText commentField;
  public TextView dateText;
  public Spinner regionSpinner;


  public TextView descriptionText;
  public EditText descriptionField;
  public Button submitButton;
  public CheckBox ccLineManagerBox;

  public SelectedCategory selectedCategory;
  /**
   * Set from TicketId in an accepted submit reply. UploadImagesTask and both success toasts read
   * it.
   */
  public static Integer ticketId;
  /**
   * Raw body of the last submit reply. SubmitQueryTask writes it on the background thread and
   * parses it in its onPostExecute.
   */
  public static String responseJson;
  public ProgressDialog progressDialog;
  /**
   * onCancelled sets this back to null, and SubmitQueryTask.onPostExecute treats a null value as a
   * failure.
   */
  public SubmitQueryTask submitTask = null;
  public RecyclerView recyclerView;
  /**
   * Body of the image upload reply, parsed by UploadImagesTask.onPostExecute. It stays "" until an
   * upload call returns.
   */
  public String uploadResponse = "";
  /**
   * Eight slots. onCreateView fills only the first three, with Salt, EmpCode and EmpID, and the
   * whole array is passed to the image upload.
   */
  public String[] credentials;
  public String[] assignedToNames;
  /**
   * Items for regionSpinner. Index 0 is the placeholder that the schedule validation rejects.
   */
  public final String[] regions = {
    "--Please Select--",
    "Central - I" ,
    "Central - II",
    "Central - III",
    "North",
    "North - I",
    "North - II",
    "South",
    "South - I",
    "South - II",
    "Other"
  };
  /**
   * Passed to photoAdapter.updateItems in setupPhotoGrid.
   */
  public AddQueryFragment3 ownerFragment;
  /**
   * Chooses which success toast is shown. The submit sets it to true when a non-empty
   * assignedToList and a non-empty assignedToName are used, and to false when the list is null. It
   * keeps its old value when the list exists but is empty, or when the name is empty.
   */
  public boolean contactByEmail;

  public AddQueryFragment3() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @return A new instance of fragment AddQueryFragment3.
   */
  
  public static AddQueryFragment3 newInstance(SelectedCategory selectedCategory) {
    // The category travels as a Serializable argument under ARG_PARAM3, so onCreate can restore it
    // when the fragment is re-created.
    AddQueryFragment3 fragment = new AddQueryFragment3();
    Bundle args = new Bundle();
    args.putSerializable(ARG_PARAM3, selectedCategory);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When no arguments were set, selectedCategory stays null.
    if (getArguments() != null) {
      selectedCategory = (SelectedCategory) getArguments().getSerializable(ARG_PARAM3);
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  {
    View v = inflater.inflate(R.layout.fragment_add_query_new, container, false);

    // Sized for eight entries, although only indexes 0 to 2 are filled below.
    credentials = new String[8];

    scheduleLayout=v.findViewById(R.id.llSchedule);
    fromField=v.findViewById(R.id.et_from);
    toField=v.findViewById(R.id.et_to);
    commentField = v.findViewById(R.id.et_comment);
    dateText = v.findViewById(R.id.et_schedule_date);
    timeText = v.findViewById(R.id.et_schedule_time);

    recyclerView=v.findViewById(R.id.recyclerViewExpense);
    // A fresh list on every view creation drops any photos from an earlier view, and the static
    // reference now points at this view's list.
    photoList = new ArrayList<PictureModel>();


    ImageView sendAttach = v.findViewById(R.id.send_attach);

    regionSpinner=v.findViewById(R.id.regions_spinner);
    
    // The spinner starts on position 0, so the placeholder is selected until the user picks a
    // region.
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(v.getContext(),
      android.R.layout.simple_spinner_item, regions);

    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    regionSpinner.setAdapter(adapter);

    categoryField = v.findViewById(R.id.category);
    subCategoryField = v.findViewById(R.id.subCategory);
    assignedToField = v.findViewById(R.id.assigned_to);
    descriptionText = v.findViewById(R.id.txtDescription);
    descriptionField = v.findViewById(R.id.queryDescriptionTextView);
    assignedToSpinner = v.findViewById(R.id.assigned_to_spinner);
    ccLineManagerBox = v.findViewById(R.id.checkBoxCCToLineManager);
    attachLayout = v.findViewById(R.id.send_attach_layout);

    submitButton = v.findViewById(R.id.btnSubmit);
    submitButton.setOnClickListener(this);
    dateText.setOnClickListener(this);
    timeText.setOnClickListener(this);

    // Opens the encrypted preferences with the same alias, name and secret that
    // startSubmitAsyncTask and startUpdatedCategoryAsyncTask use. Values that are missing become
    // empty strings here.
    PreferencesBuilder helper = new PreferencesBuilder();
    helper.setAlias(AppConstants.PREF_FILE_NAME);
    helper.setEncryptKeys(true);
    helper.setEncryptValues(true);
    helper.setPreferenceName(getString(R.string.preference_file_key));
    helper.setSecret(AppConstants.PREF_NAME);
    SharedPreferences preferences = helper.build();
    credentials[0]=preferences.getString("Salt", "");
    credentials[1]=preferences.getString("EmpCode", "");
    credentials[2]=preferences.getString("EmpID", "");


    // Category value 1640 switches the form to schedule mode: the description is hidden and the
    // date, time, region, from, to and comment inputs are shown. Any other value, or a null
    // category, shows only the description.
    if(selectedCategory != null && selectedCategory.CategoryDescription.equalsIgnoreCase("1640")){

      descriptionText.setVisibility(View.GONE);
      descriptionField.setVisibility(View.GONE);

      scheduleLayout.setVisibility(View.VISIBLE);
      fromField.setVisibility(View.VISIBLE);
      toField.setVisibility(View.VISIBLE);
      commentField.setVisibility(View.VISIBLE);
      regionSpinner.setVisibility(View.VISIBLE);

    }else{

      descriptionText.setVisibility(View.VISIBLE);
      descriptionField.setVisibility(View.VISIBLE);

      scheduleLayout.setVisibility(View.GONE);
      fromField.setVisibility(View.GONE);
      toField.setVisibility(View.GONE);
      commentField.setVisibility(View.GONE);
      regionSpinner.setVisibility(View.GONE);

    }


    // This must run after photoList is recreated above, because it adds the blank slot to that
    // list.
    setupPhotoGrid();

    // fill the category fields from the selected category
    startUpdatedCategoryAsyncTask();

    return v;
  }

  /**
   * Removes the last entry, which is the blank slot while the list holds one item, and adds image
   * in its place, so the length does not change. The shared adapter is then told to redraw.
   */
  public static void insertPhoto(PictureModel image) {
    photoList.remove(photoList.size() - 1);
    photoList.add(image);
    photoAdapter.notifyDataSetChanged();
  }

  //delete photo from list
  @Override
  public void accept(int position) {

    // Removing an entry shifts the later ones down. The blank entry added at the end keeps the
    // grid length fixed, so one removal on a one-item list leaves a single blank slot. A position
    // outside the list throws IndexOutOfBoundsException.
    photoList.remove(position);
    PictureModel image = new PictureModel();
    image.ImageName = "";
    photoList.add(image);

    photoAdapter.notifyDataSetChanged();
  }

  @Override
  public void onClick(View view) {

    // Only the three views registered in onCreateView send clicks here, and any other id is
    // ignored.
    switch (view.getId()) {

      case R.id.btnSubmit:
        startSubmitAsyncTask();
        break;
      case R.id.et_schedule_date:
        showDatePicker();
        break;
      case R.id.et_schedule_time:
        showTimePicker();
        break;
    }
  }

  /**************************** TIME PICKER  **************************************/

  public final void showTimePicker() {

    final Calendar c = Calendar.getInstance();
    int hour = c.get(Calendar.HOUR_OF_DAY);
    int minutes = c.get(Calendar.MINUTE);

    // The picker opens at the current time, and false selects the 12-hour picker.
    TimePickerDialog tpd = new TimePickerDialog(getContext(), this, hour, minutes, false);
    tpd.show();
  }


  /**************************** DATE PICKER  **************************************/

  public final void showDatePicker() {
    Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);

    // The picker opens at today's date, with month zero-based as Calendar returns it.
    DatePickerDialog dpd = new DatePickerDialog(getContext(), this, year, month, day);
    dpd.show();
  }

  /**************************** TIME PICKER EVENT  ***********************************/

  @SuppressLint("SetTextI18n")
  @Override
  public void onTimeSet(TimePicker timePicker, int hour, int minute) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, minute);

    // Formats in 12-hour style with the AM/PM marker, so hour 14 and minute 5 become "02:05 PM".
    // The replace removes any dots in the output, so a marker written as "p.m." becomes "pm".
    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
    String formattedTime = sdf.format(calendar.getTime());
    formattedTime = formattedTime.replace(".", "");
    timeText.setText(formattedTime);
  }

  /**************************** DATE PICKER EVENT  ***********************************/

  @SuppressLint("SetTextI18n")
  @Override
  public void onDateSet(DatePicker datePicker, int year, int month, int day) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, day);
    // month arrives zero-based, hence the +1, and nothing is zero-padded: month 0 with day 5 gives
    // "1/5/" followed by the year.
    String curDate = (month+1) + "/" + day + "/" + year;
    dateText.setText(curDate);


  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();

  }

  public interface ActivityCallbacks {
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      if (context instanceof ActivityCallbacks) {
        ActivityCallbacks activityCallbacks = (ActivityCallbacks) context;
      }
    } catch (final Exception ex) {
      ex.printStackTrace();
    }
  }


  @Override
  public void onDetach() {
    super.onDetach();
  }

  /**
   * Adds one blank entry so the grid shows an empty slot, lays the grid out four columns wide, and
   * replaces the static photoAdapter with one bound to this fragment as its IntCallback.
   */
  public final void setupPhotoGrid() {

    PictureModel emptyphoto = new PictureModel();
    emptyphoto.ImageName="";
    photoList.add(emptyphoto);

    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),4));
    photoAdapter = new PictureAdapter3(getActivity(), photoList,this);
    photoAdapter.updateItems(ownerFragment, photoList);
    recyclerView.setAdapter(photoAdapter);
  }

  /**
   * Validates the form, builds an E2EQueryModel from the preferences and the category, and starts
   * SubmitQueryTask. If any check fails, every message is shown in one toast and nothing is sent.
   */
  public void startSubmitAsyncTask() {

    PreferencesBuilder helper = new PreferencesBuilder();
    helper.setAlias(AppConstants.PREF_FILE_NAME);
    helper.setEncryptKeys(true);
    helper.setEncryptValues(true);
    helper.setPreferenceName(getString(R.string.preference_file_key));
    helper.setSecret(AppConstants.PREF_NAME);
    SharedPreferences preferences = helper.build();

    StringBuilder description = new StringBuilder();

    // Messages are joined with CRLF, and null means every check passed. For example, an empty
    // description and an empty categoryAlias give "Please provide query description.\r\nPlease
    // select SubCategory.".
    String errors = null;

    // The description is checked only while it is visible, which means outside schedule mode.
    if (descriptionField.getVisibility() == View.VISIBLE && descriptionField.length() == 0) {
      errors = "Please provide query description.";
    }
    if(selectedCategory.categoryName.isEmpty()) {

      if (errors != null) {
        errors += "\r\n" + "Please select Category.";
      }else {
        errors = "Please select Category.";
      }
    }

    if(selectedCategory.categoryAlias.isEmpty()) {

      if (errors != null) {
        errors += "\r\n" + "Please select SubCategory.";
      }else {
        errors = "Please select SubCategory.";
      }
    }

    // Only the first entry is checked. A blank ImageName there means no photo has replaced the
    // placeholder slot.
    if(selectedCategory.isAttachment == true)
      if(photoList.get(0).ImageName.equalsIgnoreCase("")) {
      if (errors != null) {
        errors += "\r\n" + "Please add Attachment.";
      } else {
        errors = "Please add Attachment.";
      }
    }

    // An empty CategoryDescription skips the schedule checks, as the request below skips its id.
    // A non-numeric value throws NumberFormatException before any message is shown.
    if(!selectedCategory.CategoryDescription.isEmpty() && Integer.parseInt(selectedCategory.CategoryDescription) == 1640){

      if(dateText.getText().toString().equalsIgnoreCase("")){
        if (errors != null) {
          errors += "\r\n" + "Please add Date.";
        } else {
          errors = "Please add Date.";
        }
      }

      // the first entry is the "--Please Select--" placeholder
      if(regionSpinner.getSelectedItem().toString().equalsIgnoreCase(regions[0])){
        if (errors != null) {
          errors += "\r\n" + "Please select Region.";
        } else {
          errors = "Please select Region.";
        }
      }

      if(fromField.getText().toString().equalsIgnoreCase("")){
        if (errors != null) {
          errors += "\r\n" + "Please enter From.";
        } else {
          errors = "Please enter From.";
        }
      }

      if(toField.getText().toString().equalsIgnoreCase("")){
        if (errors != null) {
          errors += "\r\n" + "Please enter To.";
        } else {
          errors = "Please enter To.";
        }
      }

      if(timeText.getText().toString().equalsIgnoreCase("")){
        if (errors != null) {
          errors += "\r\n" + "Please add Time.";
        } else {
          errors = "Please add Time.";
        }
      }

      if(commentField.getText().toString().equalsIgnoreCase("")){
        if (errors != null) {
          errors += "\r\n" + "Please enter comments.";
        } else {
          errors = "Please enter comments.";
        }
      }

    }


    // Returns here so that no request is sent while any check has failed.
    if (errors != null) {
      Toast.makeText(getActivity(), errors, Toast.LENGTH_LONG).show();


      return;
    }

    String fixedText = descriptionField.getText().toString().trim().replace("\n", "\\n");

    // The description is filled only when both categoryId and CategoryDescription are set, and
    // otherwise it stays empty. In schedule mode it becomes "VMC", a blank line, then one "Label:
    // value" line each for Date, Region, From, To, Time and Comment.
    if (!selectedCategory.categoryId.isEmpty()&& !selectedCategory.CategoryDescription.isEmpty()) {

      if(Integer.parseInt(selectedCategory.CategoryDescription) == 1640) {

        description.append("VMC\n");
        description.append("\n");
        description.append("Date: ");
        description.append(dateText.getText().toString());
        description.append("\n");
        description.append("Region: ");
        description.append(regionSpinner.getSelectedItem());
        description.append("\n");
        description.append("From: ");
        description.append(fromField.getText());
        description.append("\n");
        description.append("To: ");
        description.append(toField.getText());
        description.append("\n");
        description.append("Time: ");
        description.append(timeText.getText().toString());
        description.append("\n");
        description.append("Comment: ");
        description.append(commentField.getText().toString());

      }else{

        // Outside schedule mode the typed text goes in trimmed at both ends, with its inner
        // newlines kept.
        description.append(descriptionField.getText().toString().trim());
      }
    }

    // create request object
    E2EQueryModel request = new E2EQueryModel();

    // Missing preferences give null fields here, not the empty strings used in onCreateView.
    request.EmpCode=preferences.getString("EmpCode", null);
    request.EmpID=preferences.getString("EmpID", null);
    request.Salt=preferences.getString("Salt", null);

    request.Description = description.toString();
    request.UserId = preferences.getString("UserId", null);

    // A non-numeric categoryId makes parseInt throw NumberFormatException, and nothing in this
    // method catches it.
    if (! selectedCategory.categoryId.isEmpty()) {
      request.CategoryId = Integer.parseInt(selectedCategory.categoryId);
    }

    if (! selectedCategory.CategoryDescription.isEmpty()) {
      request.SubcategoryId = Integer.parseInt(selectedCategory.CategoryDescription);
    }

    // With a non-empty list, the name selected in the spinner is sent. With a null list, the
    // category's fixed assignedToName is sent. An empty list or an empty name leaves AssignedTo
    // unset.
    if(selectedCategory.assignedToList != null) {
      if (selectedCategory.assignedToList.size() > 0) {

        if (!selectedCategory.assignedToName.isEmpty()) {
          request.AssignedTo = assignedToSpinner.getSelectedItem().toString();
          contactByEmail = true;
        }
      }
    }else{

      contactByEmail = false;

      if (!selectedCategory.assignedToName.isEmpty()) {
        request.AssignedTo = selectedCategory.assignedToName;
      }

    }

    request.AssignedToField = preferences.getString("UserId", null);


    request.UpdatedBy = preferences.getString("UserId", null);
    request.CcToLinemanager = ccLineManagerBox.isChecked();

    String s = JsonUtils.toJsonObject(request).toString();

    // The request is turned into JSON on the UI thread, and only the network call runs in the
    // task. The task is kept in submitTask so that onPostExecute can check it.
    submitTask = new SubmitQueryTask(JsonUtils.toJsonObject(request).toString());
    submitTask.execute((Void) null);
  }

  /**
   * Runs on the calling thread, without a background task. It fills the assignee, attachment and
   * category views from selectedCategory and sets the action bar title, so selectedCategory must
   * be non-null before onCreateView reaches this call.
   */
  public void startUpdatedCategoryAsyncTask() {

    PreferencesBuilder helper = new PreferencesBuilder();
    helper.setAlias(AppConstants.PREF_FILE_NAME);
    helper.setEncryptKeys(true);
    helper.setEncryptValues(true);
    helper.setPreferenceName(getString(R.string.preference_file_key));
    helper.setSecret(AppConstants.PREF_NAME);
    SharedPreferences preferences = helper.build();

    String empCode = preferences.getString("EmpCode", null);
    String salt = preferences.getString("Salt", null);
    String name = preferences.getString("EmpName", null);
    String empId = preferences.getString("EmpID", null);

    // EmpID must be stored as a number: a missing or non-numeric value makes parseInt throw
    // NumberFormatException during view creation.
    String requestJson = "{"
        + "\"EmpCode\":" + "\"" + empCode + "\"" + " ,"
        + "\"Salt\": " + "\"" + salt + "\"" + " ,"
        + "\"EmpName\": " + "\"" + name + "\"" + " ,"
        + "\"EmpID\": " + Integer.parseInt(empId) +
        "}";

    // A non-empty list swaps the text field for a spinner of names. An empty list leaves both
    // views as the layout set them.
    if (selectedCategory.assignedToList != null) {
      if (selectedCategory.assignedToList.size() > 0) {
        assignedToField.setVisibility(View.GONE);
        assignedToSpinner.setVisibility(View.VISIBLE);

        // The names follow assignedToList order, so the spinner's first item is selected by
        // default and is the one sent if the user changes nothing.
        assignedToNames =new String[selectedCategory.assignedToList.size()];

        for (int i=0; i<selectedCategory.assignedToList.size(); i++){
          assignedToNames[i] = selectedCategory.assignedToList.get(i).AssignedToName.toString();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
          android.R.layout.simple_spinner_item, assignedToNames);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        assignedToSpinner.setAdapter(adapter);
      }
    } else {
      assignedToField.setVisibility(View.VISIBLE);
      assignedToField.setText(selectedCategory.assignedToName);
      assignedToSpinner.setVisibility(View.GONE);
    }

    // The attachment area is shown only for categories that need attachments, which matches the
    // attachment check in startSubmitAsyncTask.
    if (selectedCategory.isAttachment) {

      attachLayout.setVisibility(View.VISIBLE);

    } else {

      attachLayout.setVisibility(View.GONE);
    }

    // Newlines are removed so that the name fits on one line in the field and in the action bar
    // title set just below.
    String fixedName = selectedCategory.categoryName.replace("\n","");
    categoryField.setText(fixedName);

    String fixedAlias = selectedCategory.categoryAlias.replace("\n","");
    subCategoryField.setText(fixedAlias);

    ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + fixedName + "</font>"));


  }


  /**
   * onPreExecute shows a non-cancelable progress dialog. doInBackground posts the request JSON and
   * stores the reply body. onPostExecute reads ErrMessage and TicketId, then either starts the
   * upload or finishes the flow itself.
   */
  public class SubmitQueryTask extends AsyncTask<Void, Void, Boolean> {

    public final String requestJson;

    public SubmitQueryTask(String json) {
      requestJson = json;
    }

    @Override
    public Boolean doInBackground(Void... params) {

      String response;
      try {

        // A task cancelled before it starts sends no request.
        if (isCancelled()) {
          return Boolean.FALSE;
        }

        HttpApi api = new HttpApi();
        // The endpoint is the service base string from resources followed by the method string.
        String endPoint = getString(R.string.e2e_service_ref) + getString(R.string.method_submit_e2e_request);
        response = api.postJsonWithTimeouts(endPoint, requestJson);

        AddQueryFragment3 addQueryFragment = AddQueryFragment3.this;
        if (addQueryFragment != null) {
          setResponseJson(response);
        }

      } catch (Exception ex) {
        ex.printStackTrace();
        return Boolean.FALSE;
      }

      // A null body from the post makes this return FALSE, and onPostExecute then shows the
      // generic error.
      if (getResponseJson() != null) {
        return Boolean.TRUE;
      }

      return Boolean.FALSE;
    }

    @Override
    public void onPostExecute(Boolean success) {
      super.onPostExecute(success);

      // A failure, or a submitTask set back to null, dismisses the dialog and shows the generic
      // error without reading the reply.
      if (!success || getSubmitTask(AddQueryFragment3.this) == null) {

        if(getProgressDialog(AddQueryFragment3.this)!= null){
          getProgressDialog(AddQueryFragment3.this).dismiss();
        }

        Toast.makeText(getContext(), "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();

        return;
      }

      // get ticket id from response json
      ObjectMapper mapper = new ObjectMapper();
      JsonNode node = null;
      try {
        node = mapper.readTree(getResponseJson());

        // A response counts as accepted only when ErrMessage is exactly "True". Any other value
        // closes the dialog and says the request was not submitted.
        String message = node.get("ErrMessage").textValue();

        if (message.equals("True")) {



          // If TicketId is missing, get returns null and asInt throws. The catch below then
          // reports that the reply could not be processed.
          setTicketId(node.get("TicketId").asInt());

          // With attachments the dialog stays open and UploadImagesTask finishes the flow. Without
          // them, the result is shown and the screen changes here.
          if(getSelectedCategory(AddQueryFragment3.this).isAttachment){

            UploadImagesTask uploadImagesTask = new UploadImagesTask();
            uploadImagesTask.execute();

          }else {

            if(getProgressDialog(AddQueryFragment3.this)!= null){
              getProgressDialog(AddQueryFragment3.this).dismiss();
            }

            Toast toast ;

            // contactByEmail chooses the email message. Otherwise the toast shows the new ticket
            // id.
            if(contactByEmail){
              toast = Toast.makeText(getActivity(), "You will be contacted by NetChart Email.", Toast.LENGTH_LONG);
            }else{
              toast = Toast.makeText(getActivity(), "Ticket ID: " + getTicketId().toString() + " successfully created.", Toast.LENGTH_LONG);

            }

            toast.show();

            DashboardActivity.historyButton.setVisibility(View.GONE);
            // Three entries are popped before the listing replaces the content in
            // R.id.coordinator.
            // The first pop removes this fragment, which then has no manager or activity, so both
            // are taken first.
            DashboardActivity activity = (DashboardActivity) getActivity();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.popBackStackImmediate();
            fragmentManager.popBackStackImmediate();
            fragmentManager.popBackStackImmediate();

            // The dialog was stored on the fragment, so it can still be dismissed after the
            // fragment has been popped.
            if(getProgressDialog(AddQueryFragment3.this)!= null){
              getProgressDialog(AddQueryFragment3.this).dismiss();
            }

            // The listing replaces whatever now fills R.id.coordinator, and the transaction goes
            // on the back stack.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.coordinator, new QueryListingFragment());
            ft.addToBackStack(this.getClass().getName());
            ft.addToBackStack(null);
            ft.commit();
            activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));
            activity.getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "323 Requests" + "</font>"));

          }

        } else {
          // Any ErrMessage other than "True" lands here, so the form stays open for another try.
          getProgressDialog(AddQueryFragment3.this).dismiss();
          Toast.makeText(getContext(), "Request could not be submitted.", Toast.LENGTH_LONG).show();
        }

      } catch (Exception ex) {
        ex.printStackTrace();
        // An unreadable reply closes the dialog and says so.
        getProgressDialog(AddQueryFragment3.this).dismiss();
        if (getActivity() != null)
          Toast.makeText(getActivity(), "Could not process the service reply.", Toast.LENGTH_LONG).show();
      }
    }

    @Override
    public void onCancelled() {
      // Setting submitTask to null marks the submit as abandoned for the null check in
      // onPostExecute.
      setSubmitTask(AddQueryFragment3.this, null);


    }

    @Override
    public void onPreExecute() {
      super.onPreExecute();

      // The dialog is stored on the fragment so that onPostExecute and UploadImagesTask can reach
      // it and dismiss it.
      setProgressDialog(AddQueryFragment3.this, new ProgressDialog(getContext()));
      getProgressDialog(AddQueryFragment3.this).setMessage("Submitting your Request");
      getProgressDialog(AddQueryFragment3.this).setCancelable(false);
      getProgressDialog(AddQueryFragment3.this).show();
    }
  }

  /**
   * Uploads every photoList entry for the ticket id stored by SubmitQueryTask. The outcome is read
   * from uploadResponse; a null returned value means the upload failed.
   */
  public class UploadImagesTask extends AsyncTask<Void, Void, String> {

    @Override
    public String doInBackground(Void... params) {

      try {
        HttpApi api = new HttpApi();
        String[] stringImages = new String[photoList.size()];

        try {

          String line = "addImage: photoList.size():" + photoList.size();

          // An empty list sends nothing and leaves uploadResponse unchanged.
          if (photoList.size() > 0) {

            for (int i=0; i<photoList.size(); i++){
            }

            // Passes the whole photoList, together with the stored credentials and the ticket id
            // saved from the submit reply.
            uploadResponse = api.uploadClaimImages(
                getString(R.string.e2e_service_ref)
                    + getString(R.string.method_323_upload_image),
                credentials, photoList, getTicketId());
          }

        } catch (Exception ex) {
          ex.printStackTrace();
          // Returning null makes onPostExecute show the generic error.
          return null;
        }

      } catch (Exception ex) {
        ex.printStackTrace();
      }

      // Non-null unless the upload failed, so onPostExecute goes on to parse uploadResponse.
      return "false";

    }


    @Override
    public void onPostExecute(String result) {
      super.onPostExecute(result);
      // The dialog left open by SubmitQueryTask is closed first, whatever the result.
      if (getProgressDialog(AddQueryFragment3.this) != null) {
        getProgressDialog(AddQueryFragment3.this).dismiss();
      }

      if (result != null) {

        ObjectMapper mapper = new ObjectMapper();
        JsonNode node = null;
        try {
          // A reply that cannot be parsed is swallowed, so no message is shown, though the dialog
          // has already been dismissed.
          node = mapper.readTree(uploadResponse);

          String message = node.get("ErrMessage").textValue();

          // Only "True" moves away from the form. Any other value leaves it open and shows no
          // message.
          if (message.equals("True")) {

            Toast toast;

            if(contactByEmail){
              toast = Toast.makeText(getActivity(), "You will be contacted by NetChart Email.", Toast.LENGTH_LONG);
            }else{
              toast = Toast.makeText(getActivity(), "Ticket ID: " + getTicketId().toString() + " successfully created.", Toast.LENGTH_LONG);

            }

            toast.show();

            DashboardActivity.historyButton.setVisibility(View.GONE);

            // The first pop removes this fragment, which then has no manager or activity, so both
            // are taken first.
            DashboardActivity activity = (DashboardActivity) getActivity();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.popBackStackImmediate();
            fragmentManager.popBackStackImmediate();
            fragmentManager.popBackStackImmediate();

            // The same navigation as SubmitQueryTask's no-attachment branch: the listing replaces
            // the content and the action bar is restyled.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.coordinator, new QueryListingFragment());
            ft.addToBackStack(this.getClass().getName());
            ft.addToBackStack(null);
            ft.commit();
            activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));
            activity.getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "323 Requests" + "</font>"));

          }
        } catch (Exception ex) {
        }


      }else {

        Toast.makeText(getContext(), "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      // A new "Loading ..." dialog is created only when one exists but is no longer showing. The
      // dialog that SubmitQueryTask leaves open is kept as it is.
      if (getProgressDialog(AddQueryFragment3.this) != null && !getProgressDialog(AddQueryFragment3.this).isShowing()) {
        setProgressDialog(AddQueryFragment3.this, new ProgressDialog(getContext()));
        getProgressDialog(AddQueryFragment3.this).setMessage("Loading ...");
        getProgressDialog(AddQueryFragment3.this).setCancelable(false);
        getProgressDialog(AddQueryFragment3.this).show();
      }
    }
  }


  // getters and setters

  public static String getResponseJson() {
    return responseJson;
  }

  /**
   * Returns the value it stores, so a call can be used inline.
   */
  public static String setResponseJson(String responseJson) {
    AddQueryFragment3.responseJson = responseJson;
    return responseJson;
  }

  /**
   * These static accessors take the fragment as an argument so the inner tasks can read and
   * replace its instance fields.
   */
  public static SubmitQueryTask getSubmitTask(AddQueryFragment3 addQueryFragment) {
    return addQueryFragment.submitTask;
  }

  public static SubmitQueryTask setSubmitTask(AddQueryFragment3 addQueryFragment, SubmitQueryTask submitQueryTask) {
    addQueryFragment.submitTask = submitQueryTask;
    return submitQueryTask;
  }

  public static Integer getTicketId() {
    return ticketId;
  }

  public static Integer setTicketId(Integer ticketId) {
    AddQueryFragment3.ticketId = ticketId;
    return ticketId;
  }

  public static ProgressDialog getProgressDialog(AddQueryFragment3 addQueryFragment) {
    return addQueryFragment.progressDialog;
  }

  public static ProgressDialog setProgressDialog(AddQueryFragment3 addQueryFragment, ProgressDialog progressDialog) {
    addQueryFragment.progressDialog = progressDialog;
    return progressDialog;
  }

  public static SelectedCategory getSelectedCategory(AddQueryFragment3 addQueryFragment) {
    return addQueryFragment.selectedCategory;
  }

  /**
   * Bundle key that newInstance writes and onCreate reads.
   */
  public static final String ARG_PARAM3 = "param3";

}
