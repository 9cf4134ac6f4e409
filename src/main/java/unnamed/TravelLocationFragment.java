/*
 * Collects one travel leg of a multi-step form (cities, date, time, travel mode, vehicle,
 * accommodation, pick-and-drop, distance) into request.groupTafDetail1[0], which listeners fill as
 * the user picks values. Background AsyncTasks fetch lookup lists and base cost rates, a route
 * distance, hotel and flight costs, and a to-city list chosen by a stored international flag;
 * their onPostExecute methods write into static lists, costRates and the request. Next runs
 * validateForm, whose success path calls fillRequest to derive nights, return date and allowances
 * before the host receives the request. bindViews must create the request first, and LookupTask
 * must succeed before fillRequest reads costRates.
 */
package unnamed;


import androidx.appcompat.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.taf.CityAndRegionModel;
import h2h.telenor.toolkit.taf.CostRates;
import h2h.telenor.toolkit.taf.GeneralSpinnerModel;
import h2h.telenor.toolkit.taf.SaveTafRequest;
import h2h.telenor.toolkit.taf.SpinnerRequestModel;
import h2h.telenor.toolkit.taf.TafDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the listener for its checkboxes, buttons, date and time dialogs and both
 * spinners, so each callback switches on the view id to tell the sources apart; ids not listed in
 * a switch are ignored.
 */
public class TravelLocationFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemSelectedListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    public Spinner travelModeSpinner;

    public AutoCompleteTextView fromCityView;
    public AutoCompleteTextView toCityView;
    /**
     * Sorted by nameField and filled by CitiesTask only when internationalTravel is set; being
     * static, every instance sees the latest list.
     */
    public static List<GeneralSpinnerModel> internationalCities;

    public Spinner vehicleTypeSpinner;

    public CheckBox officialAccomCheckBox;
    public CheckBox pickDropCheckBox;

    public EditText officialAccomEditText;
    public EditText personalAccomEditText;
    public EditText pickInfoEditText;
    public EditText distanceEditText;

    public TextView dateView;
    public TextView timeView;
    public TextView warningView;

    /**
     * Indexed directly by the travel-mode spinner position in onItemSelected; entry 0 is treated
     * as the "nothing chosen" row and its valueField is never read.
     */
    public static List<GeneralSpinnerModel> travelModes;
    /**
     * Sorted case-insensitively by city_name in LookupTask and shared by the from and to dropdowns
     * until CitiesTask replaces the to-city adapter.
     */
    public static List<CityAndRegionModel> cityList;
    public static List<GeneralSpinnerModel> vehicleTypes;
    /**
     * Filled by CitiesTask for domestic travel; the to-city dropdown then holds CityAndRegionModel
     * items, which the to-city click handler casts to.
     */
    public static List<CityAndRegionModel> domesticCities;
    /**
     * Recreated in bindViews each time the view is built, so values entered before a view rebuild
     * are not kept; every handler writes only to element 0 of groupTafDetail1.
     */
    public SaveTafRequest request;
    /**
     * Loaded on each LookupTask success; fillRequest multiplies nights and distance by these
     * rates, and HotelCostTask overwrites hotelRate in place, so a rate written by one instance is
     * seen by all.
     */
    public static CostRates costRates;// base cost rates from server

    //flags
    public boolean toCitySelected;
    /**
     * Starts true in bindViews and is set again by the Prev button; setUserVisibleHint reloads the
     * to-city list only while it is true, and only a non-null CitiesTask response clears it.
     */
    public boolean needsRefresh;
    /**
     * Read from preferences in setUserVisibleHint, defaulting to false; when true only spinner
     * position 1 (air) is accepted, the to-city items are GeneralSpinnerModel, and picking a
     * destination starts no distance lookup.
     */
    public boolean internationalTravel;


    /**
     * Set by the first failing check in validateForm and shown by the Next handler; it keeps its
     * last text after a later successful validation.
     */
    public String errorMessage;
    public TafNavigationListener listener;

    /**
     * Start day chosen in the date dialog, with the time of day the clock read when it was set;
     * fillRequest adds the night count to it to get the return date. Stays 0 until a date is
     * picked.
     */
    public long selectedDateMillis;
    /**
     * Spinner position of the last accepted travel mode: 1 is handled as air, 2 as land. A
     * rejected choice breaks out before this is written, so it keeps the earlier value.
     */
    public int travelModePosition;
    /**
     * Adapter positions of the last cities picked from the dropdowns, recorded by their click
     * handlers.
     */
    public int fromPosition;
    public int toPosition;

    /**
     * Kept so onDestroyView can cancel whatever is still running; each field holds only the most
     * recent task of its kind, so an earlier task replaced by a newer one is not cancelled there.
     */
    public AsyncTask<Void, Void, Boolean> lookupTask;
    public AsyncTask<Void, Void, Boolean> distanceTask;
    public AsyncTask<Void, Void, Boolean> hotelTask;
    public AsyncTask<Void, Void, Boolean> flightTask;
    public AsyncTask<Void, Void, Boolean> internationalCheckTask;

    /**
     * The host becomes the navigation listener only if it implements TafNavigationListener;
     * otherwise listener stays null and Next and Prev still validate or flag a refresh but do not
     * navigate.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TafNavigationListener) {
            listener = (TafNavigationListener) context;
        }
        if (context instanceof DetailHost) {
            DetailHost detailHost = ((DetailHost) context);
        }
    }

    /**
     * The flags are stored as strings, "1"/"0" for accommodation and "true"/"false" for
     * pick-and-drop, and validateForm and fillRequest compare against those exact forms. Checking
     * accommodation starts HotelCostTask with the current from and to city names, so the hotel
     * rate follows the route chosen so far; unchecking empties the hidden field.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_official_accomodation:
                officialAccomEditText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                request.groupTafDetail1[0].accommodationRequire = (isChecked) ? ("1") : ("0");
                if (isChecked) {
                    hotelTask = new HotelCostTask().execute();
                } else {
                    officialAccomEditText.setText("");
                }
                break;
            case R.id.cb_pick_drop:
                pickInfoEditText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                request.groupTafDetail1[0].pickDropRequire = (isChecked) ? ("true") : ("false");
                if (!isChecked) {
                    pickInfoEditText.setText("");
                }
                break;
        }
    }

    /**
     * Next proceeds only when validateForm passes; that method calls fillRequest on success, so
     * the request already holds the derived costs when navigateNext receives it with step 3. Prev
     * marks needsRefresh so returning to this page reloads the to-city list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_schedule_date:
                showDatePicker();
                break;
            case R.id.et_schedule_time:
                showTimePicker();
                break;
            case R.id.btn_next:
                if (validateForm()) {
                    prepareSubmit();
                    if (listener != null) {
                        // The keyboard is hidden before navigating so it does not stay open over
                        // the next step.
                        hideKeyboard();
                        listener.navigateNext(3, request);
                    }
                } else {
                    showErrorDialog(errorMessage);
                }
                break;
            case R.id.btn_prev:
                needsRefresh = true;
                if (listener != null)
                    listener.goBack(2);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_location, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Only year, month and day are replaced, so the hour and minute in selectedDateMillis are the
     * current ones. The picker's month is zero-based, hence month + 1, and the text is unpadded
     * day/month/year: day 7 of month index 0 gives "7/1/" followed by the year. The same string
     * becomes the schedule date and both flight dates.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        selectedDateMillis = c.getTimeInMillis();
        String date = new StringBuilder().append(dayOfMonth).append("/")
                .append(month + 1).append("/").append(year).toString();
        request.groupTafDetail1[0].travelScheduleDate = date;
        request.groupTafDetail1[0].flightArrival = date;
        request.groupTafDetail1[0].flightDeparture = date;

        dateView.setText(date);
    }

    /**
     * cancel(true) also interrupts a running doInBackground, and a cancelled AsyncTask runs
     * onCancelled instead of onPostExecute, so the view updates in onPostExecute are skipped once
     * a cancel succeeds.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (lookupTask != null)
            lookupTask.cancel(true);

        if (distanceTask != null)
            distanceTask.cancel(true);

        if (hotelTask != null)
            hotelTask.cancel(true);

        if (flightTask != null)
            flightTask.cancel(true);

        if (internationalCheckTask != null)
            internationalCheckTask.cancel(true);
    }

    /**
     * Position 0 is the placeholder row and stores id 0, which validateForm rejects. While
     * internationalTravel is set, any mode other than air shows an error and resets the spinner to
     * 0 before breaking out, so neither the mode id nor travelModePosition takes the rejected
     * value.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinner_travel_mode:
                if (position > 0) {
                    if (position == 1) {// air travel
                        // Air: the flight cost is fetched for the current route, and the distance
                        // field is cleared and hidden; a later DistanceTask leaves a hidden field
                        // empty instead of writing "0".
                        flightTask = new FlightCostTask().execute();
                        distanceEditText.setText("");
                        distanceEditText.setVisibility(View.GONE);
                        vehicleTypeSpinner.setVisibility(View.GONE);
                        warningView.setVisibility(View.VISIBLE);
                    } else if (position == 2) {// land travel
                        warningView.setVisibility(View.GONE);
                        if (internationalTravel) {
                            showErrorDialog("Can not travel international");
                            request.groupTafDetail1[0].travelModeId = 0;
                            travelModeSpinner.setSelection(0);
                            break;
                        } else {
                            vehicleTypeSpinner.setVisibility(View.VISIBLE);
                            // Land: the vehicle spinner and distance field appear and a distance
                            // lookup starts for the current city names.
                            distanceTask = new DistanceTask().execute();
                            distanceEditText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (internationalTravel) {
                            showErrorDialog("Can not travel international");
                            request.groupTafDetail1[0].travelModeId = 0;
                            travelModeSpinner.setSelection(0);
                            break;
                        } else {
                            // Any further mode: no vehicle and no fetched cost, so travelCost is
                            // zeroed and the distance field is left for the user to fill.
                            warningView.setVisibility(View.GONE);
                            vehicleTypeSpinner.setVisibility(View.GONE);
                            request.groupTafDetail1[0].travelCost = 0;
                            distanceEditText.setVisibility(View.VISIBLE);
                        }
                    }

                    GeneralSpinnerModel spinnerModel = travelModes.get(position);
                    // valueField must parse as an integer. validateForm later requires a vehicle
                    // when this stored id equals 2, while the branches above go by spinner
                    // position.
                    request.groupTafDetail1[0].travelModeId = Integer.valueOf(spinnerModel.valueField);
                    request.groupTafDetail1[0].travelModeName = spinnerModel.nameField;
                    travelModePosition = position;
                } else {
                    request.groupTafDetail1[0].travelModeId = position;
                }
                break;


            // Same placeholder rule as the mode spinner: position 0 stores 0, which validateForm
            // treats as no vehicle when one is required.
            case R.id.spinner_vehicle_type:
                if (position > 0) {
                    GeneralSpinnerModel spinnerModel = vehicleTypes.get(position);
                    request.groupTafDetail1[0].vehicleTypeId = Integer.valueOf(spinnerModel.valueField);
                    request.groupTafDetail1[0].vehicleTypeName = spinnerModel.nameField;
                } else {
                    request.groupTafDetail1[0].vehicleTypeId = position;
                }

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The spinner listeners are attached here, after bindViews has found the spinners; a repeated
     * onStart just sets the same listener again.
     */
    @Override
    public void onStart() {
        super.onStart();
        travelModeSpinner.setOnItemSelectedListener(this);
        vehicleTypeSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Only hour and minute are replaced, so the seconds in the text come from the current clock.
     * The pattern is 12-hour with an AM/PM marker in the default locale; upper-casing and removing
     * dots turn a marker like "p.m." into "PM", so 14:05 shows as "02:05:", the current seconds,
     * then " PM". The text is the only record of the time, and fillRequest reads it back from
     * timeView.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");
        String date = format.format(c.getTime()).toUpperCase().replace(".", "");
        timeView.setText(date);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookup lists are requested every time a view is created, since the new spinners and
        // dropdowns start without adapters.
        loadLookupData();
    }

    /**
     * Runs when the host reports a visibility change; only a visible page with needsRefresh set
     * reloads. The international flag and the Salt, EmpCode and EmpID strings (null when absent)
     * come from the preferences built by PreferencesBuilder, go through SpinnerRequestModel into
     * JSON, and CitiesTask fetches the to-city list matching the flag, which it reads again on its
     * background thread.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && needsRefresh) {
            PreferencesBuilder builder = new PreferencesBuilder();
            builder.setPrefName(AppConstants.PREF_NAME);
            builder.setEncrypted(true);
            builder.setCreateIfMissing(true);
            builder.setFileName(getString(R.string.preference_file_key));
            builder.setKeyAlias(AppConstants.KEY_ALIAS);
            SharedPreferences preferences = builder.build();

            internationalTravel = preferences.getBoolean("is_international", false);

            SpinnerRequestModel model = new SpinnerRequestModel();
            model.Salt = preferences.getString("Salt", null);
            model.EmpCode = preferences.getString("EmpCode", null);
            model.EmpID = preferences.getString("EmpID", null);
            String json = JsonUtils.toJsonObject(model).toString();

            internationalCheckTask = new CitiesTask(json).execute();
        }
    }

    /**
     * Opens on today's date; the chosen day arrives in onDateSet.
     */
    public final void showDatePicker() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), this, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Opens at the current hour and minute in 12-hour mode, the false argument; the choice arrives
     * in onTimeSet.
     */
    public final void showTimePicker() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), this, hour, minute, false);
        timePickerDialog.show();
    }

    /**
     * Used by the background tasks to report failures in a dialog whose only button dismisses it.
     */
    public final void showErrorMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Error");
        builder.setMessage(message);
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    /**
     * Not cancelable, so the user must press Ok, which moves focus to the distance field for
     * typing.
     */
    public final void showDistanceWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setTitle("Error");
        builder.setMessage("Distance is not available in database. Please manually write distance in the field.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                distanceEditText.requestFocus();
            }
        });
        builder.show();
    }

    /**
     * Runs from onCreateView before any lookup data exists, so the spinners and dropdowns get
     * their adapters later from LookupTask and CitiesTask. Setting needsRefresh here makes the
     * first visibility of a new view fetch the to-city list.
     */
    public final View bindViews(View view) {
        needsRefresh = true;
        travelModeSpinner = ((Spinner) view.findViewById(R.id.spinner_travel_mode));

        fromCityView = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextViewTravelFrom);
        toCityView = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextViewTravelTo);

        // Positions come from the dropdown's filtered list, and getItemAtPosition returns the item
        // shown there, not the item at that index in cityList. When a destination was already
        // picked, changing the origin re-runs the distance lookup, and the flight cost too while
        // air is selected.
        fromCityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0) {
                    CityAndRegionModel model = (CityAndRegionModel) parent.getItemAtPosition(position);
                    request.groupTafDetail1[0].fromCity = Integer.valueOf(model.city_id);
                    request.groupTafDetail1[0].fromCityName = model.city_name;
                    request.groupTafDetail1[0].fromRegionId = Integer.valueOf(model.region_id);
                    fromPosition = position;
                    if (toCitySelected) {
                        distanceTask = new DistanceTask().execute();
                        if (travelModePosition == 1)
                            flightTask = new FlightCostTask().execute();
                    }
                } else {
                    // -1 marks no origin so validateForm's "< 0" check fails.
                    request.groupTafDetail1[0].fromCity = -1;
                }
            }
        });

        // Opening the dropdown on focus lets the user browse cities without typing.
        fromCityView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    fromCityView.showDropDown();
                } else {
                    fromCityView.dismissDropDown();
                }
            }
        });

        toCityView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    toCityView.showDropDown();
                } else {
                    toCityView.dismissDropDown();

                    // A destination typed but never picked from the list is cleared on focus loss.
                    // toCitySelected is reset only by a negative click position, so after one pick
                    // later typed text is kept.
                    if (!toCitySelected) {
                        toCityView.setText("");
                    }
                }
            }
        });

        // The item type follows internationalTravel: GeneralSpinnerModel gets region 0 and no
        // distance lookup, CityAndRegionModel keeps its region and starts one. The cast matches
        // the adapter CitiesTask installs for the same flag value.
        toCityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0) {
                    toCitySelected = true;
                    Object model = parent.getItemAtPosition(position);
                    if (internationalTravel) {
                        GeneralSpinnerModel model1 = (GeneralSpinnerModel) model;
                        request.groupTafDetail1[0].toCity = Integer.valueOf(model1.valueField);
                        request.groupTafDetail1[0].toCityName = model1.nameField;
                        request.groupTafDetail1[0].toRegionId = 0;
                    } else {
                        CityAndRegionModel model1 = (CityAndRegionModel) model;
                        request.groupTafDetail1[0].toCity = Integer.valueOf(model1.city_id);
                        request.groupTafDetail1[0].toCityName = model1.city_name;
                        request.groupTafDetail1[0].toRegionId = Integer.valueOf(model1.region_id);
                        distanceTask = new DistanceTask().execute();
                    }
                    if (travelModePosition == 1)
                        flightTask = new FlightCostTask().execute();
                    toPosition = position;
                } else {
                    toCitySelected = false;
                    request.groupTafDetail1[0].toCity = -1;
                }
            }
        });

        vehicleTypeSpinner = ((Spinner) view.findViewById(R.id.spinner_vehicle_type));

        officialAccomCheckBox = ((CheckBox) view.findViewById(R.id.cb_official_accomodation));
        pickDropCheckBox = ((CheckBox) view.findViewById(R.id.cb_pick_drop));

        // Both checkboxes are routed to onCheckedChanged, which tells them apart by id.
        officialAccomCheckBox.setOnCheckedChangeListener(this);
        pickDropCheckBox.setOnCheckedChangeListener(this);

        officialAccomEditText = ((EditText) view.findViewById(R.id.et_official_accommodation));
        personalAccomEditText = ((EditText) view.findViewById(R.id.et_personal_accommodation));
        pickInfoEditText = ((EditText) view.findViewById(R.id.et_pick_info));
        distanceEditText = ((EditText) view.findViewById(R.id.et_distance));

        dateView = ((TextView) view.findViewById(R.id.et_schedule_date));
        timeView = ((TextView) view.findViewById(R.id.et_schedule_time));
        warningView = ((TextView) view.findViewById(R.id.warningText));


        // The date and time text views act as buttons that open the pickers through onClick.
        dateView.setOnClickListener(this);
        timeView.setOnClickListener(this);

        Button nextButton = ((Button) view.findViewById(R.id.btn_next));
        Button prevButton = ((Button) view.findViewById(R.id.btn_prev));
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        // Element 0 is filled here and every handler writes to it, so this must stay in bindViews,
        // which runs before any listener can fire.
        request = new SaveTafRequest();
        request.groupTafDetail1[0] = new TafDetail();
        return view;
    }

    /**
     * Checks run in a fixed order; the first failure sets errorMessage and returns false, so the
     * user sees one problem at a time. City checks reject an empty name, the "Select City" text
     * and the -1 id left when no item was picked. Every passing path calls fillRequest before
     * returning true; for example, air with its hidden empty distance field reaches the final
     * else.
     */
    public final boolean validateForm() {
        if (TextUtils.isEmpty(request.groupTafDetail1[0].fromCityName) || request.groupTafDetail1[0].fromCityName.equals("Select City") || request.groupTafDetail1[0].fromCity < 0) {
            errorMessage = "Please select city you are travelling from.";
            return false;
        }
        if (TextUtils.isEmpty(request.groupTafDetail1[0].toCityName) || request.groupTafDetail1[0].toCityName.equals("Select City") || request.groupTafDetail1[0].toCity < 0) {
            errorMessage = "Please select city you are travelling to.";
            return false;
        }
        if (TextUtils.isEmpty(dateView.getText())) {
            errorMessage = "Please select travel date.";
            return false;
        }
        if (TextUtils.isEmpty(timeView.getText())) {
            errorMessage = "Please select travel time.";
            return false;
        }
        if (request.groupTafDetail1[0].travelModeId <= 0) {
            errorMessage = "Please select mode of travel.";
            return false;
        } else if (request.groupTafDetail1[0].travelModeId == 2 && request.groupTafDetail1[0].vehicleTypeId <= 0) {
            errorMessage = "Please select vehicle type.";
            return false;
        }
        if (request.groupTafDetail1[0].pickDropRequire.equalsIgnoreCase("true") && TextUtils.isEmpty(pickInfoEditText.getText().toString())) {
            errorMessage = "Please provide pick info.";
            return false;
        }
        if (request.groupTafDetail1[0].accommodationRequire.equalsIgnoreCase("1") && TextUtils.isEmpty(officialAccomEditText.getText().toString())) {
            errorMessage = "Please provide number of official accomodation nights.";
            return false;
        }
        // Air (travelModeId 1) may leave the distance empty; any other mode with an empty field
        // gets "0" written into it, giving the user a visible value to correct, and fails. A typed
        // value must parse to more than 0.
        if (TextUtils.isEmpty(distanceEditText.getText().toString()) && request.groupTafDetail1[0].travelModeId != 1) {
            distanceEditText.setText("0");
            errorMessage = "Travel distance can not be zero.";
            return false;
        } else if (!TextUtils.isEmpty(distanceEditText.getText().toString())) {
            if (Integer.valueOf(distanceEditText.getText().toString()) <= 0) {
                errorMessage = "Travel distance can not be zero.";
                return false;
            }else {
                fillRequest();
                return true;
            }
        }else {
            fillRequest();
            return true;
        }
    }

    public final void prepareSubmit() {

    }

    /**
     * Builds the credential JSON, null for absent keys, and starts LookupTask; its handle is kept
     * so onDestroyView can cancel it.
     */
    public final void loadLookupData() {
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setPrefName(AppConstants.PREF_NAME);
        builder.setEncrypted(true);
        builder.setCreateIfMissing(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setKeyAlias(AppConstants.KEY_ALIAS);
        SharedPreferences preferences = builder.build();

        SpinnerRequestModel model = new SpinnerRequestModel();
        model.Salt = preferences.getString("Salt", null);
        model.EmpCode = preferences.getString("EmpCode", null);
        model.EmpID = preferences.getString("EmpID", null);
        String json = JsonUtils.toJsonObject(model).toString();

        lookupTask = new LookupTask(json).execute();
    }

    /**
     * Runs only after validateForm passed, so the accommodation and pick fields are non-empty when
     * their flags are set. Total nights are personal plus official: 2 personal and 3 official give
     * noOfNight 5, and the return date is the picked day plus 5 days, written zero-padded as
     * dd/MM/yyyy. Needs costRates from a successful LookupTask.
     */
    public final void fillRequest() {
        if (request.groupTafDetail1[0].pickDropRequire.equalsIgnoreCase("true")) {
            request.groupTafDetail1[0].pick = pickInfoEditText.getText().toString();
        } else {
            request.groupTafDetail1[0].pick = "";
        }

        if (request.groupTafDetail1[0].accommodationRequire.equalsIgnoreCase("1")) {
            request.groupTafDetail1[0].officialNight = Integer.valueOf(officialAccomEditText.getText().toString());
        } else {
            request.groupTafDetail1[0].officialNight = 0;
        }

        int perNight = TextUtils.isEmpty(personalAccomEditText.getText().toString()) ? 0 : Integer.valueOf(personalAccomEditText.getText().toString());
        request.groupTafDetail1[0].personalNight = perNight;
        // noOfNight sums both kinds, so meals and hotel below are charged for every night while
        // personal accommodation uses personal nights only.
        request.groupTafDetail1[0].noOfNight = request.groupTafDetail1[0].personalNight + request.groupTafDetail1[0].officialNight;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(selectedDateMillis));

        calendar.add(Calendar.DAY_OF_MONTH, request.groupTafDetail1[0].noOfNight);

        SimpleDateFormat formate = new SimpleDateFormat("dd/MM/yyyy");
        String format = formate.format(calendar.getTime());
        request.groupTafDetail1[0].travelScheduleToDate = format;

        // The schedule time joins the unpadded date text from onDateSet and the time text from
        // onTimeSet with one space.
        String dateText = dateView.getText().toString() + " " + timeView.getText().toString();
        request.groupTafDetail1[0].travelScheduleTime = dateText;

        // Allowances are night counts times the base rates: 5 nights at a mealRate of 100 give a
        // meal allowance of 500. hotelRate may have been replaced by HotelCostTask for this route.
        request.groupTafDetail1[0].personalAccommodationAllowance = request.groupTafDetail1[0].personalNight * costRates.personalAccommodationRate;
        request.groupTafDetail1[0].mealAllowance = request.groupTafDetail1[0].noOfNight * costRates.mealRate;
        request.groupTafDetail1[0].hotelCost = request.groupTafDetail1[0].noOfNight * costRates.hotelRate;
        // Only land (position 2) computes travel cost here, distance times distanceRate, e.g. 120
        // × 10 = 1200; every other mode, air included, ends with travelCost 0, replacing what
        // FlightCostTask stored, while flightCost keeps the fetched fare.
        if (travelModePosition == 2) {
            request.groupTafDetail1[0].travelCost = Integer.valueOf(distanceEditText.getText().toString()) * costRates.distanceRate;
        } else {
            request.groupTafDetail1[0].travelCost = 0;
        }
        // Distance is copied only when the field has text, and air stores 0 even if a value
        // remains in it.
        if (!distanceEditText.getText().toString().equals("")) {
            if (travelModePosition == 1) {
                request.groupTafDetail1[0].estimatedTravelDistance = 0;
            } else {
                request.groupTafDetail1[0].estimatedTravelDistance = Integer.valueOf(distanceEditText.getText().toString());
            }
        }

        request.groupTafDetail1[0].simpleTime = timeView.getText().toString();
    }

    public final void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Error");
        builder.setMessage(message);
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    /**
     * The keyboard is dismissed through the focused view's window token; with no focused view
     * there is nothing to hide.
     */
    public void hideKeyboard() {

        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Fetches four responses one after another with the same JSON: travel modes, cities, vehicle
     * types and cost rates. An exception stops the sequence and leaves the later texts null, which
     * yields false. On success onPostExecute parses each text and installs the adapters and
     * costRates; otherwise it shows a generic error.
     */
    public class LookupTask extends AsyncTask<Void, Void, Boolean> {
        public String travelModesText;
        public String citiesText;
        public String vehicleTypesText;
        public String costDetailsText;
        public String errorText;
        /**
         * Holds the JSON text built in loadLookupData, not an address; it is the second argument
         * of each of the four posts.
         */
        public final String url;

        public LookupTask(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                if (isCancelled())
                    return false;
                HttpApi api = new HttpApi();
                String travelModes = api.postJsonWithTimeouts(getString(R.string.taf_support) + getString(R.string.get_taf_travel_mode), url);
                String cities = api.postJsonWithTimeouts(getString(R.string.taf_support) + getString(R.string.get_taf_get_cities), url);
                String vehicles = api.postJsonWithTimeouts(getString(R.string.taf_support) + getString(R.string.get_taf_get_vehicle_type), url);
                String costRates = api.postJsonWithTimeouts(getString(R.string.taf_cost_base) + getString(R.string.get_taf_get_taf_cost_details), url);
                if (TravelLocationFragment.this == null)
                    return null;
                travelModesText = travelModes;
                citiesText = cities;
                vehicleTypesText = vehicles;
                costDetailsText = costRates;
            } catch (Exception e) {
                e.printStackTrace();
                errorText = e.toString();
            }

            // TextUtils.isEmpty treats null and "" alike, so all four responses must be present
            // and non-blank for success.
            return !TextUtils.isEmpty(travelModesText) && !TextUtils.isEmpty(citiesText) && !TextUtils.isEmpty(vehicleTypesText) && !TextUtils.isEmpty(costDetailsText);
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result == true) {
                    List<GeneralSpinnerModel> list = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2(travelModesText, GeneralSpinnerModel[].class)));
                    travelModes = list;
                    travelModeSpinner.setAdapter(new ArrayAdapter<GeneralSpinnerModel>(getContext(), android.R.layout.simple_spinner_item, travelModes));


                    // Cities are sorted case-insensitively by city_name before one list feeds both
                    // dropdowns; threshold 1 makes suggestions appear after the first typed
                    // character.
                    List<CityAndRegionModel> list1 = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2(citiesText, CityAndRegionModel[].class)));
                    Collections.sort(list1, new Comparator<CityAndRegionModel>() {
                        @Override
                        public int compare(CityAndRegionModel lhs, CityAndRegionModel rhs) {
                            return lhs.city_name.compareToIgnoreCase(rhs.city_name);
                        }
                    });

                    cityList = list1;
                    fromCityView.setAdapter(new ArrayAdapter<CityAndRegionModel>(getContext(), android.R.layout.simple_spinner_item, cityList));
                    toCityView.setAdapter(new ArrayAdapter<CityAndRegionModel>(getContext(), android.R.layout.simple_spinner_item, cityList));

                    toCityView.setThreshold(1);
                    fromCityView.setThreshold(1);

                    vehicleTypes = new ArrayList<>();
                    List<GeneralSpinnerModel> list2 = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2(vehicleTypesText, GeneralSpinnerModel[].class)));
                    vehicleTypes = list2;
                    vehicleTypeSpinner.setAdapter(new ArrayAdapter<GeneralSpinnerModel>(getContext(), android.R.layout.simple_spinner_item, vehicleTypes));


                    // costRates is replaced as a whole here, dropping any hotelRate a
                    // HotelCostTask had written.
                    CostRates rate = JsonUtils.fromJson2(costDetailsText, CostRates.class);
                    costRates = rate;
                } else {
                    errorText = "Something went wrong. Please try again later.";
                    showErrorMessage("Something went wrong. Please try again later.");
                }
            }
        }

        @Override
        public void onCancelled() {

        }
    }

    /**
     * Posts the stored Salt, EmpCode and EmpID (empty when absent) with the from and to city
     * names, read from the request on the background thread, to the get_hotel_cost path;
     * String.valueOf sends a null name as the text "null". Any non-null response counts as
     * success. If it is not a JSON object, onPostExecute returns without change; otherwise its
     * "cost" becomes the shared hotelRate.
     */
    public class HotelCostTask extends AsyncTask<Void, Void, Boolean> {
        public String responseText;
        public String errorText;
        public JSONObject responseJson;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                if (isCancelled())
                    return false;
                PreferencesBuilder builder = new PreferencesBuilder();
                builder.setPrefName(AppConstants.PREF_NAME);
                builder.setEncrypted(true);
                builder.setCreateIfMissing(true);
                builder.setFileName(getString(R.string.preference_file_key));
                builder.setKeyAlias(AppConstants.KEY_ALIAS);
                SharedPreferences preferences = builder.build();
                HashMap<Object, String> map = new HashMap<>();
                map.put("Salt", preferences.getString("Salt", ""));
                map.put("EmpCode", preferences.getString("EmpCode", ""));
                map.put("EmpID", preferences.getString("EmpID", ""));
                map.put("fromLocation", String.valueOf(request.groupTafDetail1[0].fromCityName));
                map.put("toLocation", String.valueOf(request.groupTafDetail1[0].toCityName));

                HttpApi api = new HttpApi();
                String hotelResponse = api.postJsonWithTimeouts(getString(R.string.taf_cost_base) + getString(R.string.get_hotel_cost), new JSONObject(map).toString());

                if (TravelLocationFragment.this == null)
                    return null;
                responseText = hotelResponse;
                try {
                    responseJson = new JSONObject(responseText);
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseJson = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorText = e.toString();
            }

            return responseText != null;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result == true) {
                    if (responseJson == null)
                        return;
                    try {
                        int i = responseJson.getInt("cost");
                        costRates.hotelRate = i;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (errorText.contains("Failed to connect")) {
                    errorText = "Network failure please try again.";
                    showErrorMessage("Network failure please try again.");
                }
            }
        }

        @Override
        public void onCancelled() {

        }
    }

    /**
     * Sends the same request shape as HotelCostTask to the get_travel_distance path. Any non-null
     * response counts as success; text that is not a JSON object leaves responseJson null, and
     * onPostExecute then returns early.
     */
    public class DistanceTask extends AsyncTask<Void, Void, Boolean> {
        public String responseText;
        public String errorText;
        public JSONObject responseJson;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                if (isCancelled())
                    return false;
                PreferencesBuilder builder = new PreferencesBuilder();
                builder.setPrefName(AppConstants.PREF_NAME);
                builder.setEncrypted(true);
                builder.setCreateIfMissing(true);
                builder.setFileName(getString(R.string.preference_file_key));
                builder.setKeyAlias(AppConstants.KEY_ALIAS);
                SharedPreferences preferences = builder.build();
                HashMap<Object, String> map = new HashMap<>();
                map.put("Salt", preferences.getString("Salt", ""));
                map.put("EmpCode", preferences.getString("EmpCode", ""));
                map.put("EmpID", preferences.getString("EmpID", ""));
                map.put("fromLocation", String.valueOf(request.groupTafDetail1[0].fromCityName));
                map.put("toLocation", String.valueOf(request.groupTafDetail1[0].toCityName));

                HttpApi api = new HttpApi();
                String distanceText = api.postJsonWithTimeouts(getString(R.string.taf_cost_base) + getString(R.string.get_travel_distance), new JSONObject(map).toString());

                if (TravelLocationFragment.this == null)
                    return null;
                responseText = distanceText;
                try {
                    responseJson = new JSONObject(responseText);
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseJson = null;
                    errorText = e.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorText = e.toString();
            }

            return responseText != null;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result == true) {
                    if (responseJson == null)
                        return;
                    try {
                        int distance = responseJson.getInt("distance");
                        // A distance of 0 or less means the server has none. The field then shows
                        // "0" and the user is asked to type it, only while the field is visible,
                        // which excludes air travel.
                        if (distance > 0) {
                            distanceEditText.setText(String.valueOf(distance));
                        } else {
                            distanceEditText.setText(distanceEditText.getVisibility() == View.VISIBLE ? "0" : "");

                            if (distanceEditText.getVisibility() == View.VISIBLE) {
                                showDistanceWarning();
                            }
                            if (travelModePosition != 1)
                                request.groupTafDetail1[0].flightCost = 0;
                        }
                        // Cost is distance times distanceRate, clamped to 0: 120 at rate 10 gives
                        // 1200, while -1 gives -10, stored as 0. For land travel fillRequest
                        // recomputes it from the field text, so a typed distance wins.
                        request.groupTafDetail1[0].travelCost = distance * costRates.distanceRate;
                        request.groupTafDetail1[0].travelCost = request.groupTafDetail1[0].travelCost >= 0 ? request.groupTafDetail1[0].travelCost : 0;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (errorText.contains("Failed to connect")) {
                    errorText = "Network failure please try again.";
                    showErrorMessage("Network failure please try again.");
                }
            }
        }

        @Override
        public void onCancelled() {

        }
    }

    /**
     * Sends the same request shape to the get_flight_cost path, then stores the fetched fare in
     * both flightCost and travelCost.
     */
    public class FlightCostTask extends AsyncTask<Void, Void, Boolean> {
        public String responseText;
        public String errorText;
        public JSONObject responseJson;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                if (isCancelled())
                    return false;
                PreferencesBuilder builder = new PreferencesBuilder();
                builder.setPrefName(AppConstants.PREF_NAME);
                builder.setEncrypted(true);
                builder.setCreateIfMissing(true);
                builder.setFileName(getString(R.string.preference_file_key));
                builder.setKeyAlias(AppConstants.KEY_ALIAS);
                SharedPreferences preferences = builder.build();
                HashMap<Object, String> map = new HashMap<>();
                map.put("Salt", preferences.getString("Salt", ""));
                map.put("EmpCode", preferences.getString("EmpCode", ""));
                map.put("EmpID", preferences.getString("EmpID", ""));
                map.put("fromLocation", String.valueOf(request.groupTafDetail1[0].fromCityName));
                map.put("toLocation", String.valueOf(request.groupTafDetail1[0].toCityName));

                HttpApi api = new HttpApi();
                String flightResponse = api.postJsonWithTimeouts(getString(R.string.taf_cost_base) + getString(R.string.get_flight_cost), new JSONObject(map).toString());

                if (TravelLocationFragment.this == null)
                    return null;
                responseText = flightResponse;
                try {
                    responseJson = new JSONObject(responseText);
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseJson = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorText = e.toString();
            }

            return responseText != null;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result == true) {
                    try {
                        // A response that is not JSON counts as cost 0, a negative cost is clamped
                        // to 0, and an object without an integer "cost" lands in the catch, which
                        // also stores 0.
                        int cost = responseJson != null ? responseJson.getInt("cost") : 0;
                        cost = cost >= 0 ? cost : 0;
                        request.groupTafDetail1[0].flightCost = cost;
                        request.groupTafDetail1[0].travelCost = cost;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        request.groupTafDetail1[0].flightCost = 0;
                        request.groupTafDetail1[0].travelCost = 0;
                    }
                } else if (errorText.contains("Failed to connect")) {
                    errorText = "Network failure please try again.";
                    showErrorMessage("Network failure please try again.");
                }
            }
        }

        @Override
        public void onCancelled() {
        }
    }

    /**
     * Fetches the destination list, using the get_taf_get_all_cities path when internationalTravel
     * is set and the domestic cities path otherwise. Only toCityView's adapter is replaced; the
     * origin dropdown keeps LookupTask's list.
     */
    public class CitiesTask extends AsyncTask<Void, Void, Boolean> {
        public final String url;
        public String responseText;
        public String errorText;

        public CitiesTask(String url) {
            this.url = url;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                if (isCancelled())
                    return false;
                HttpApi api = new HttpApi();
                String cities;
                if (internationalTravel) {
                    cities = api.postJsonWithTimeouts(getString(R.string.taf_support) + getString(R.string.get_taf_get_all_cities), url);
                    if (TravelLocationFragment.this == null)
                        return null;
                } else {
                    cities = api.postJsonWithTimeouts(getString(R.string.taf_support) + getString(R.string.get_taf_get_cities), url);
                    if (TravelLocationFragment.this == null)
                        return null;
                }
                responseText = cities;
            } catch (Exception e) {
                e.printStackTrace();
                errorText = e.toString();
            }

            return responseText != null;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result == true) {
                    // Cleared only on a non-null response, so a failed fetch is retried the next
                    // time the page becomes visible.
                    needsRefresh = false;
                    if (internationalTravel) {
                        // International items are sorted case-insensitively by nameField, domestic
                        // ones below by city_name.
                        List<GeneralSpinnerModel> list = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2(responseText, GeneralSpinnerModel[].class)));
                        Collections.sort(list, new Comparator<GeneralSpinnerModel>() {
                            @Override
                            public int compare(GeneralSpinnerModel lhs, GeneralSpinnerModel rhs) {
                                return lhs.nameField.compareToIgnoreCase(rhs.nameField);
                            }
                        });

                        internationalCities = list;
                        toCityView.setAdapter(new ArrayAdapter<GeneralSpinnerModel>(getContext(), android.R.layout.simple_spinner_item, internationalCities));
                    } else {
                        List<CityAndRegionModel> list = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2(responseText, CityAndRegionModel[].class)));
                        Collections.sort(list, new Comparator<CityAndRegionModel>() {
                            @Override
                            public int compare(CityAndRegionModel lhs, CityAndRegionModel rhs) {
                                return lhs.city_name.compareToIgnoreCase(rhs.city_name);
                            }
                        });

                        domesticCities = list;
                        toCityView.setAdapter(new ArrayAdapter<CityAndRegionModel>(getContext(), android.R.layout.simple_spinner_item, domesticCities));
                    }
                } else if (errorText.contains("Failed to connect")) {
                    errorText = "Network failure please try again.";
                    showErrorMessage("Network failure please try again.");
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onCancelled() {

        }
    }

}
