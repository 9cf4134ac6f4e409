/*
 * Collects one trip leg (cities, date, time, travel mode, vehicle, nights, pick-up details and
 * distance) into the first TafDetail of a SaveTafRequest. Dropdown picks, spinner choices and
 * checkboxes write straight into that detail. Some of them start background tasks that post the
 * chosen city names to cost endpoints and write back a distance, a flight cost or a hotel rate. On
 * Next, validateInput checks the fields in a fixed order and calls fillTafDetail, which derives
 * nights, end date, allowances and travelCost before the request goes to the host's
 * TafNavigationListener. initViews builds the request; the spinner listeners are attached later,
 * in onStart.
 */
package unnamed;


import androidx.appcompat.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TripFormFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemSelectedListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    public Spinner travelModeSpinner, vehicleTypeSpinner;
    public AutoCompleteTextView fromLocationView, toLocationView;
    public CheckBox pickDropBox, officialAccommodationBox;
    public EditText pickInfoField, officialNightsField, personalNightsField, distanceField;
    public TextView scheduleDateView, scheduleTimeView;

    /**
     * Created in initViews. Only groupTafDetail1[0] is read or written in this class; every
     * listener, task and fillTafDetail writes into that one detail, and navigateNext receives the
     * whole request.
     */
    public SaveTafRequest tafRequest;

    /**
     * Both lists come from TravelLocationFragment and back the two spinners one to one, so a
     * spinner position indexes straight into its list; position 0 is treated as no choice.
     */
    public List<GeneralSpinnerModel> vehicleTypes;
    public List<GeneralSpinnerModel> travelModes;

    /**
     * The same CostRates object held by TravelLocationFragment, not a copy, so HotelCostTask's
     * write to hotelRate is also seen there.
     */
    public CostRates costRates;
    /**
     * Holds the message of the first check that failed in validateInput, for showValidationError.
     */
    public String validationError;
    /**
     * Set only in onDateSet; fillTafDetail adds the night count to it to get the end date.
     */
    public long travelDateMillis;
    /**
     * Spinner position of the last mode chosen above 0: 1 takes the flight branch and 2 the
     * vehicle and distance branch. Choosing position 0 later does not reset it.
     */
    public int travelMode;
    /**
     * Read from preferences; it chooses the city list and therefore the item class cast in both
     * dropdown click listeners.
     */
    public boolean isInternational;
    public int fromPosition;
    public int toPosition;
    public ProgressDialog progressDialog;
    /**
     * Becomes true once a from-city is picked. A to-city pick starts DistanceTask only when it is
     * true, and the to-field is cleared on focus loss while it is false.
     */
    public boolean locationPicked;

    /**
     * Each task reference is kept so that onDestroyView can cancel it. Starting a new task of the
     * same kind replaces the reference, so only the latest one of each kind gets cancelled.
     */
    public AsyncTask<Void, Void, Boolean> loadTask;
    public AsyncTask<Void, Void, Boolean> distanceTask;
    public AsyncTask<Void, Void, Boolean> hotelCostTask;
    public AsyncTask<Void, Void, Boolean> flightCostTask;
    public AsyncTask<Void, Void, Boolean> extraTask;

    /**
     * Set in onAttach only when the host activity implements the interface; while it is null, Next
     * and Prev do nothing after validation.
     */
    public TafNavigationListener listener;

    /**
     * Attaches the bundle as arguments; initViews reads "from_id" and "to_id" from it.
     */
    public static Fragment getInstance(Bundle bundle) {
        Fragment fragment = new TripFormFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public TripFormFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_add_trip, container, false);

        initViews(fragmentView);

        return fragmentView;
    }

    /**
     * Binds every view, chooses the adapters and attaches the dropdown, checkbox and button
     * listeners, then creates tafRequest with an empty first detail.
     */
    public final View initViews(View fragmentView) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading ...");

        travelModeSpinner = fragmentView.findViewById(R.id.spinner_travel_mode);
        fromLocationView = fragmentView.findViewById(R.id.autoCompleteTextViewTravelFrom);
        toLocationView = fragmentView.findViewById(R.id.autoCompleteTextViewTravelTo);
        vehicleTypeSpinner = fragmentView.findViewById(R.id.spinner_vehicle_type);

        // Opens the encrypted private preference file. loadUserSession and each task build the
        // same configuration again on their own.
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setStoreMode(AppConstants.STORE_MODE);
        builder.setEncrypted(true);
        builder.setPrivate(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setEncryptionKey(AppConstants.ENCRYPTION_KEY);
        SharedPreferences preferences = builder.build();

        isInternational = preferences.getBoolean("is_international", false);

        // International items are GeneralSpinnerModel and domestic items are CityAndRegionModel;
        // the click listeners below cast to whichever type this branch puts in the adapter.
        if (isInternational) {
            toLocationView.setAdapter(new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_spinner_item,
                    TravelLocationFragment.internationalCities));
            fromLocationView.setAdapter(new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_spinner_item,
                    TravelLocationFragment.internationalCities));
        } else {
            toLocationView.setAdapter(new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_spinner_item,
                    TravelLocationFragment.cityList));
            fromLocationView.setAdapter(new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_spinner_item,
                    TravelLocationFragment.cityList));
        }

        // These are read from TravelLocationFragment's static fields, so that fragment is expected
        // to have filled them before this view is built.
        vehicleTypes = TravelLocationFragment.vehicleTypes;
        travelModes = TravelLocationFragment.travelModes;
        costRates = TravelLocationFragment.costRates;

        travelModeSpinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, travelModes));
        vehicleTypeSpinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, vehicleTypes));

        // Writes the picked from-city's id, name and region; an international pick gets region 0.
        // A domestic pick starts a distance lookup at once, and flight mode (travelMode 1) also
        // fetches a fresh flight cost for the pair.
        fromLocationView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position >= 0) {
                    locationPicked = true;

                    if (isInternational) {
                        GeneralSpinnerModel city = (GeneralSpinnerModel) adapterView.getItemAtPosition(position);
                        tafRequest.groupTafDetail1[0].fromCity = Integer.valueOf(city.valueField);
                        tafRequest.groupTafDetail1[0].fromCityName = city.nameField;
                        tafRequest.groupTafDetail1[0].fromRegionId = 0;
                    } else {
                        CityAndRegionModel cityAndRegion = (CityAndRegionModel) adapterView.getItemAtPosition(position);
                        tafRequest.groupTafDetail1[0].fromCity = Integer.valueOf(cityAndRegion.city_id);
                        tafRequest.groupTafDetail1[0].fromCityName = cityAndRegion.city_name;
                        tafRequest.groupTafDetail1[0].fromRegionId = Integer.valueOf(cityAndRegion.region_id);
                        distanceTask = new DistanceTask().execute();
                    }
                    fromPosition = position;
                    if (travelMode == 1)
                        flightCostTask = new FlightCostTask().execute();
                } else tafRequest.groupTafDetail1[0].fromCity = -1;
            }
        });

        // Opens the full list as soon as the field gains focus, so a city can be chosen without
        // typing.
        fromLocationView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                AutoCompleteTextView fromLocation = fromLocationView;

                if (b) {
                    fromLocation.showDropDown();
                } else {
                    fromLocation.dismissDropDown();
                }
            }
        });

        toLocationView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                AutoCompleteTextView toLocation = toLocationView;

                if (b) {
                    toLocation.showDropDown();
                } else {
                    toLocation.dismissDropDown();
                    // locationPicked tracks the from-city, so the to-field is cleared whenever it
                    // loses focus before any from-city has been picked.
                    if (!locationPicked) toLocation.setText("");
                }
            }
        });

        // Mirrors the from-city listener for the destination. Here the distance lookup runs for
        // domestic and international picks alike, but only after a from-city has been picked.
        toLocationView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position >= 0) {
                    if (isInternational) {
                        GeneralSpinnerModel city = (GeneralSpinnerModel) adapterView.getItemAtPosition(position);
                        tafRequest.groupTafDetail1[0].toCity = Integer.valueOf(city.valueField);
                        tafRequest.groupTafDetail1[0].toCityName = city.nameField;
                        tafRequest.groupTafDetail1[0].toRegionId = 0;
                    } else {
                        CityAndRegionModel cityAndRegion = (CityAndRegionModel) adapterView.getItemAtPosition(position);
                        tafRequest.groupTafDetail1[0].toCity = Integer.valueOf(cityAndRegion.city_id);
                        tafRequest.groupTafDetail1[0].toCityName = cityAndRegion.city_name;
                        tafRequest.groupTafDetail1[0].toRegionId = Integer.valueOf(cityAndRegion.region_id);
                    }
                    toPosition = position;
                    if (locationPicked) {
                        distanceTask = new DistanceTask().execute();
                    }
                    if (travelMode == 1)
                        flightCostTask = new FlightCostTask().execute();
                } else {
                    // Clears locationPicked, so later to-picks skip the distance lookup until a
                    // from-city is picked again.
                    locationPicked = false;
                    tafRequest.groupTafDetail1[0].toCity = -1;
                }
            }
        });

        officialAccommodationBox = fragmentView.findViewById(R.id.cb_official_accomodation);
        pickDropBox = fragmentView.findViewById(R.id.cb_pick_drop);

        // Both checkboxes go to onCheckedChanged, which switches on the view id.
        officialAccommodationBox.setOnCheckedChangeListener(this);
        pickDropBox.setOnCheckedChangeListener(this);

        officialNightsField = fragmentView.findViewById(R.id.et_official_accommodation);
        personalNightsField = fragmentView.findViewById(R.id.et_personal_accommodation);
        pickInfoField = fragmentView.findViewById(R.id.et_pick_info);
        distanceField = fragmentView.findViewById(R.id.et_distance);
        scheduleDateView = fragmentView.findViewById(R.id.et_schedule_date);
        scheduleTimeView = fragmentView.findViewById(R.id.et_schedule_time);

        scheduleDateView.setOnClickListener(this);
        scheduleTimeView.setOnClickListener(this);

        Button nextButton = fragmentView.findViewById(R.id.btn_next);
        Button prevButton = fragmentView.findViewById(R.id.btn_prev);

        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        // Every later write targets index 0, so this detail has to exist before any pick,
        // selection or checkbox change writes to it.
        tafRequest = new SaveTafRequest();
        tafRequest.groupTafDetail1[0] = new TafDetail();

        PreferencesBuilder savedKeys = new PreferencesBuilder();
        savedKeys.setStoreMode(AppConstants.STORE_MODE);
        savedKeys.setEncrypted(true);
        savedKeys.setPrivate(true);
        savedKeys.setFileName(getString(R.string.preference_file_key));
        savedKeys.setEncryptionKey(AppConstants.ENCRYPTION_KEY);

        isInternational = savedKeys.build().getBoolean("is_international", false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            int fromId = bundle.getInt("from_id");
            int toId = bundle.getInt("to_id");

            String from = String.valueOf(fromId);
            String to = String.valueOf(toId);
        }

        return fragmentView;
    }

    /**
     * Reads the stored Salt, EmpCode and EmpID into a local SpinnerRequestModel; the tasks read
     * the same three keys again, with "" as the default.
     */
    public final void loadUserSession() {
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setStoreMode(AppConstants.STORE_MODE);
        builder.setEncrypted(true);
        builder.setPrivate(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setEncryptionKey(AppConstants.ENCRYPTION_KEY);

        SharedPreferences preferences = builder.build();

        SpinnerRequestModel spinnerRequestModel = new SpinnerRequestModel();
        spinnerRequestModel.Salt = preferences.getString("Salt", null);
        spinnerRequestModel.EmpCode = preferences.getString("EmpCode", null);
        spinnerRequestModel.EmpID = preferences.getString("EmpID", null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadUserSession();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }



    /**
     * Opens at today's date; the chosen date comes back through onDateSet, because this fragment
     * is the listener.
     */
    public final void showDatePicker() {
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), this, year, month, day);
        datePickerDialog.show();
    }

    public final void showTimePicker() {
        Calendar calendar = Calendar.getInstance();

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // The last argument false selects 12-hour mode, which matches the AM/PM format used in
        // onTimeSet.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), this, hour, minute, false);
        timePickerDialog.show();
    }

    /**
     * Calendar starts at the current moment, so travelDateMillis keeps today's time of day on the
     * chosen date. The display adds 1 because months are 0-based: day 5 with month index 2 shows
     * "5/3/" followed by the year. Day and month are not padded here, unlike the dd/MM/yyyy end
     * date written in fillTafDetail.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        travelDateMillis = calendar.getTimeInMillis();

        StringBuilder builder = new StringBuilder();
        builder.append(dayOfMonth);
        builder.append("/");
        builder.append(month + 1);
        builder.append("/");
        builder.append(year);

        String formatDate = builder.toString();

        // The same date text goes into the schedule date and into both flight fields.
        tafRequest.groupTafDetail1[0].travelScheduleDate = formatDate;
        tafRequest.groupTafDetail1[0].flightArrival = formatDate;
        tafRequest.groupTafDetail1[0].flightDeparture = formatDate;
        scheduleDateView.setText(builder);
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        // Seconds come from the current clock, because only hour and minute are set. Uppercasing
        // and removing dots turn a locale marker such as "p.m." into "PM", so 14:05 shows as
        // "02:05:ss PM". The time is not stored in the request until fillTafDetail reads this
        // view.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss a");
        String formatTime = simpleDateFormat.format(calendar.getTime()).toUpperCase().replace(".", "");

        scheduleTimeView.setText(formatTime);
    }

    /**
     * The two flags are strings in different styles: accommodation uses "1"/"0" and pick-drop uses
     * "true"/"false". validateInput and fillTafDetail compare against exactly these values.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.cb_official_accomodation:
                officialNightsField.setVisibility(b ? View.VISIBLE : View.GONE);
                tafRequest.groupTafDetail1[0].accommodationRequire = b ? "1" : "0";
                if (b) {
                    // Checking the box refreshes costRates.hotelRate for the current city names;
                    // unchecking it leaves the last rate in place.
                    hotelCostTask = new HotelCostTask().execute();
                }
                break;
            case R.id.cb_pick_drop:
                pickInfoField.setVisibility(b ? View.VISIBLE : View.GONE);
                tafRequest.groupTafDetail1[0].pickDropRequire = b ? "true" : "false";
                break;
        }
    }

    /**
     * Next passes step 3 only after validateInput succeeds, and it has already filled the detail
     * by then; Prev goes back to step 2 without any checks.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_schedule_date:
                showDatePicker();
                break;
            case R.id.et_schedule_time:
                showTimePicker();
                break;
            case R.id.btn_next:
                if (validateInput()) {
                    prepareNext();
                    if (listener != null) {
                        // The keyboard is hidden before navigating, while this fragment's view
                        // still holds focus.
                        hideKeyboard();
                        listener.navigateNext(3, tafRequest);
                    }
                } else showValidationError(validationError);
                break;
            case R.id.btn_prev:
                if (listener != null) {
                    hideKeyboard();
                    listener.goBack(2);
                }
                break;
        }
    }

    /**
     * Position 0 on either spinner writes 0 as the id, which validateInput rejects with its "<= 0"
     * checks.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        switch (adapterView.getId()) {
            case R.id.spinner_travel_mode:
                if (position > 0) {
                    // Position 1 uses a flight cost, position 2 needs a vehicle type and a distance
                    if (position == 1) {
                        flightCostTask = new FlightCostTask().execute();
                        distanceField.setText("");
                        distanceField.setVisibility(View.GONE);
                        vehicleTypeSpinner.setVisibility(View.GONE);
                    } else {
                        if (position == 2) {
                            vehicleTypeSpinner.setVisibility(View.VISIBLE);
                            distanceTask = new DistanceTask().execute();
                        } else {
                            vehicleTypeSpinner.setVisibility(View.GONE);
                            // Modes other than 1 and 2 show the distance field but get no
                            // rate-based cost here.
                            tafRequest.groupTafDetail1[0].travelCost = 0;
                        }
                        distanceField.setVisibility(View.VISIBLE);
                    }
                    // validateInput tests travelModeId values 1 and 2, while this switch tests
                    // positions, so the two agree only when each mode's valueField equals its
                    // position.
                    GeneralSpinnerModel travelMode = travelModes.get(position);
                    tafRequest.groupTafDetail1[0].travelModeId = Integer.valueOf(travelMode.valueField);
                    tafRequest.groupTafDetail1[0].travelModeName = travelMode.nameField;

                    this.travelMode = position;
                } else tafRequest.groupTafDetail1[0].travelModeId = position;
                break;
            case R.id.spinner_vehicle_type:
                if (position > 0) {
                    GeneralSpinnerModel vehicleType = vehicleTypes.get(position);
                    tafRequest.groupTafDetail1[0].vehicleTypeId = Integer.valueOf(vehicleType.valueField);
                    tafRequest.groupTafDetail1[0].vehicleTypeName = vehicleType.nameField;
                } else tafRequest.groupTafDetail1[0].vehicleTypeId = position;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Checks run in a fixed order and the first failure sets validationError. A city name that was
     * never picked (null), empty or "Select City" counts as no choice.
     */
    public final boolean validateInput() {
        // tafRequest exists from initViews on, so these checks read the detail that the listeners
        // have been writing to.
        if (tafRequest.groupTafDetail1[0].fromCity < 0 ||
                TextUtils.isEmpty(tafRequest.groupTafDetail1[0].fromCityName) ||
                tafRequest.groupTafDetail1[0].fromCityName.equals("Select City")) {
            validationError = "Please select city you are travelling from.";
            return false;
        }
        if (tafRequest.groupTafDetail1[0].toCity < 0 ||
                TextUtils.isEmpty(tafRequest.groupTafDetail1[0].toCityName) ||
                tafRequest.groupTafDetail1[0].toCityName.equals("Select City")) {
            validationError = "Please select city you are travelling to.";
            return false;
        }
        if (TextUtils.isEmpty(scheduleDateView.getText())) {
            validationError = "Please select travel date.";
            return false;
        }
        if (TextUtils.isEmpty(scheduleTimeView.getText())) {
            validationError = "Please select travel time.";
            return false;
        }
        if (tafRequest.groupTafDetail1[0].travelModeId <= 0) {
            validationError = "Please select mode of travel.";
            return false;
        }
        if (tafRequest.groupTafDetail1[0].travelModeId == 2 &&
                tafRequest.groupTafDetail1[0].vehicleTypeId <= 0) {
            validationError = "Please select vehicle type.";
            return false;
        }
        // The flags are compared as text, so this works only with the values written in
        // onCheckedChanged.
        if (tafRequest.groupTafDetail1[0].pickDropRequire.equalsIgnoreCase("true") &&
                TextUtils.isEmpty(pickInfoField.getText().toString())) {
            validationError = "Please provide pick info.";
            return false;
        }
        if (tafRequest.groupTafDetail1[0].accommodationRequire.equalsIgnoreCase("1") &&
                TextUtils.isEmpty(officialNightsField.getText().toString())) {
            validationError = "Please provide number of official accomodation nights.";
            return false;
        }
        // An empty distance outside flight mode fails and puts "0" in the field. Flight mode with
        // an empty field goes straight to fillTafDetail. Any typed value must parse above 0: "0"
        // fails and "120" passes.
        if (TextUtils.isEmpty(distanceField.getText().toString()) && tafRequest.groupTafDetail1[0].travelModeId != 1) {
            distanceField.setText("0");
            validationError = "Travel distance can not be zero.";
            return false;
        } else if (!TextUtils.isEmpty(distanceField.getText().toString())) {
            if (Integer.valueOf(distanceField.getText().toString()) <= 0) {
                validationError = "Travel distance can not be zero.";
                return false;
            } else fillTafDetail();
        } else fillTafDetail();

        return true;
    }

    /**
     * Runs only from validateInput, after every check has passed, so the required night and pick
     * fields are known to be non-empty here.
     */
    public final void fillTafDetail() {
        if (tafRequest.groupTafDetail1[0].pickDropRequire.equalsIgnoreCase("true"))
            tafRequest.groupTafDetail1[0].pick = pickInfoField.getText().toString();

        if (tafRequest.groupTafDetail1[0].accommodationRequire.equalsIgnoreCase("1"))
            tafRequest.groupTafDetail1[0].officialNight = Integer.valueOf(officialNightsField.getText().toString());
        else
            tafRequest.groupTafDetail1[0].officialNight = 0;

        // An empty personal field counts as 0 nights.
        int personalNights = TextUtils.isEmpty(personalNightsField.getText().toString()) ? 0 : Integer.valueOf(personalNightsField.getText().toString());

        tafRequest.groupTafDetail1[0].personalNight = personalNights;
        tafRequest.groupTafDetail1[0].noOfNight = tafRequest.groupTafDetail1[0].personalNight + tafRequest.groupTafDetail1[0].officialNight;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(travelDateMillis));

        // Calendar.add rolls the month and year over. For example, 2 official and 1 personal night
        // put the end date 3 days after the chosen travel date.
        calendar.add(Calendar.DAY_OF_MONTH, tafRequest.groupTafDetail1[0].noOfNight);

        // The end date is zero-padded, so it can differ in form from the unpadded start text
        // written by onDateSet.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String formatDate = simpleDateFormat.format(calendar.getTime());

        tafRequest.groupTafDetail1[0].travelScheduleToDate = formatDate;
        // Joins the displayed date text and time text with one space; simpleTime below keeps only
        // the time part.
        tafRequest.groupTafDetail1[0].travelScheduleTime = scheduleDateView.getText().toString() + " " + scheduleTimeView.getText().toString();
        // With no official accommodation, officialNight is set to 0 above, so only personal
        // nights count toward noOfNight. Personal nights earn the
        // personal rate only, while meal and hotel costs use all nights. Example: 2 official and 1
        // personal night with mealRate 500 gives mealAllowance 1500.
        tafRequest.groupTafDetail1[0].personalAccommodationAllowance = tafRequest.groupTafDetail1[0].personalNight * costRates.personalAccommodationRate;
        tafRequest.groupTafDetail1[0].mealAllowance = tafRequest.groupTafDetail1[0].noOfNight * costRates.mealRate;
        tafRequest.groupTafDetail1[0].hotelCost = tafRequest.groupTafDetail1[0].noOfNight * costRates.hotelRate;
        // For position 2 this overrides the travelCost written by DistanceTask, using the distance
        // now in the field, which the user may have edited. Example: 120 typed with distanceRate
        // 10 gives travelCost 1200. Every other mode ends with travelCost 0, as on the first trip's
        // form: an air fare stays in flightCost.
        if (travelMode == 2) {
            tafRequest.groupTafDetail1[0].travelCost = Integer.valueOf(distanceField.getText().toString()) * costRates.distanceRate;
        } else {
            tafRequest.groupTafDetail1[0].travelCost = 0;
        }

        tafRequest.groupTafDetail1[0].simpleTime = scheduleTimeView.getText().toString();
        tafRequest.groupTafDetail1[0].detailType = 1;
    }

    public final void prepareNext() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Attaching the spinner listeners here means the initial position 0 callback only writes 0
     * ids, which the request already treats as no choice.
     */
    @Override
    public void onStart() {
        super.onStart();
        travelModeSpinner.setOnItemSelectedListener(this);
        vehicleTypeSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Used by the tasks when a request fails to connect.
     */
    public final void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Error");
        builder.setMessage(message);
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    /**
     * The dialog cannot be dismissed without the button, which then moves focus to the distance
     * field for manual entry.
     */
    public final void showDistanceMissingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setTitle("Error");
        builder.setMessage("Distance is not available in database. Please manually write distance in the field.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                distanceField.requestFocus();
            }
        });
        builder.show();
    }

    /**
     * Cancelling with interruption makes AsyncTask call onCancelled instead of onPostExecute, so
     * cancelled tasks do not touch views after they are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (loadTask != null) loadTask.cancel(true);
        if (distanceTask != null) distanceTask.cancel(true);
        if (hotelCostTask != null) hotelCostTask.cancel(true);
        if (flightCostTask != null) flightCostTask.cancel(true);
        if (extraTask != null) extraTask.cancel(true);
    }

    /**
     * Shows the validateInput message that onClick passes in.
     */
    public final void showValidationError(String validationError) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Error");
        builder.setMessage(validationError);
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this interface the host gets no navigation calls and the buttons only validate.
        if (context instanceof TafNavigationListener) {
            listener = (TafNavigationListener) context;
        }
        if (context instanceof DetailHost) {
            DetailHost host = (DetailHost) context;
        }
    }

    /**
     * Does nothing when no view has focus; otherwise the focused view's window token closes the
     * keyboard.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Posts the session values and both city names to the hotel-cost endpoint, then stores the
     * returned "cost" in the shared costRates.hotelRate.
     */
    public class HotelCostTask extends AsyncTask<Void, Void, Boolean> {
        public String jsonResponse;
        public JSONObject jsonObject;
        public String error;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                if (isCancelled()) return false;

                PreferencesBuilder builder = new PreferencesBuilder();
                builder.setStoreMode(AppConstants.STORE_MODE);
                builder.setEncrypted(true);
                builder.setPrivate(true);
                builder.setFileName(getString(R.string.preference_file_key));
                builder.setEncryptionKey(AppConstants.ENCRYPTION_KEY);

                SharedPreferences preferences = builder.build();

                HttpApi httpClient = new HttpApi();
                String urlEndPoint = getString(R.string.taf_cost_base) + getString(R.string.get_hotel_cost);

                HashMap<String, String> params = new HashMap<>();

                params.put("Salt", preferences.getString("Salt", ""));
                params.put("EmpCode", preferences.getString("EmpCode", ""));
                params.put("EmpID", preferences.getString("EmpID", ""));

                params.put("fromLocation", String.valueOf(tafRequest.groupTafDetail1[0].fromCityName));
                params.put("toLocation", String.valueOf(tafRequest.groupTafDetail1[0].toCityName));

                String jsonRequestString = new JSONObject(params).toString();

                jsonResponse = httpClient.postJsonWithTimeouts(urlEndPoint, jsonRequestString);
                if (TripFormFragment.this == null) return null;

                try {
                    jsonObject = new JSONObject(jsonResponse);
                } catch (JSONException e) {
                    jsonObject = null;
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = e.toString();
            }
            // Success means only that a response string arrived. If it is not JSON, jsonObject
            // stays null and onPostExecute treats the call as failed.
            return jsonResponse != null;
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // null comes only from the early return after the request.
            if (isSuccess != null) {
                if (isSuccess && jsonObject != null) {
                    try {
                        toLocationView.setFocusable(true);
                        fromLocationView.setFocusable(true);
                        costRates.hotelRate = jsonObject.getInt("cost");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A dialog is shown only when the exception text contains "Failed to connect";
                    // every other failure is silent.
                    if (error != null && error.contains("Failed to connect")) {
                        error = "Network failure please try again.";
                        showErrorDialog("Network failure please try again.");
                    }
                }
            }
        }

        @Override
        public void onCancelled() {
        }
    }

    /**
     * Same request as HotelCostTask, sent to the flight-cost endpoint; the result goes into the
     * detail's flightCost.
     */
    public class FlightCostTask extends AsyncTask<Void, Void, Boolean> {
        public String jsonResponse;
        public JSONObject jsonObject;
        public String error;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                if (isCancelled()) return false;

                PreferencesBuilder builder = new PreferencesBuilder();
                builder.setStoreMode(AppConstants.STORE_MODE);
                builder.setEncrypted(true);
                builder.setPrivate(true);
                builder.setFileName(getString(R.string.preference_file_key));
                builder.setEncryptionKey(AppConstants.ENCRYPTION_KEY);

                SharedPreferences preferences = builder.build();

                HttpApi httpClient = new HttpApi();
                String urlEndPoint = getString(R.string.taf_cost_base) + getString(R.string.get_flight_cost);

                HashMap<String, String> params = new HashMap<>();

                params.put("Salt", preferences.getString("Salt", ""));
                params.put("EmpCode", preferences.getString("EmpCode", ""));
                params.put("EmpID", preferences.getString("EmpID", ""));

                params.put("fromLocation", String.valueOf(tafRequest.groupTafDetail1[0].fromCityName));
                params.put("toLocation", String.valueOf(tafRequest.groupTafDetail1[0].toCityName));

                String jsonRequestString = new JSONObject(params).toString();

                jsonResponse = httpClient.postJsonWithTimeouts(urlEndPoint, jsonRequestString);
                if (TripFormFragment.this == null) return null;

                try {
                    jsonObject = new JSONObject(jsonResponse);
                } catch (JSONException e) {
                    jsonObject = null;
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = e.toString();
            }
            return jsonResponse != null;
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            if (isSuccess != null) {
                if (isSuccess && jsonObject != null) {
                    try {
                        int flightCost = jsonObject.getInt("cost");
                        // A negative cost is clamped to 0, so -1 is stored as 0; a missing "cost"
                        // key also stores 0.
                        flightCost = flightCost < 0 ? 0 : flightCost;
                        tafRequest.groupTafDetail1[0].flightCost = flightCost;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tafRequest.groupTafDetail1[0].flightCost = 0;
                    }
                } else {
                    if (error != null && error.contains("Failed to connect")) {
                        error = "Network failure please try again.";
                        showErrorDialog("Network failure please try again.");
                    }
                }
            }
        }

        @Override
        public void onCancelled() {
        }
    }

    /**
     * Same request as the other tasks, sent to the distance endpoint. The result fills
     * distanceField and gives a provisional travelCost.
     */
    public class DistanceTask extends AsyncTask<Void, Void, Boolean> {
        public String jsonResponse;
        public JSONObject jsonObject;
        public String error;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                if (isCancelled()) return false;

                PreferencesBuilder builder = new PreferencesBuilder();
                builder.setStoreMode(AppConstants.STORE_MODE);
                builder.setEncrypted(true);
                builder.setPrivate(true);
                builder.setFileName(getString(R.string.preference_file_key));
                builder.setEncryptionKey(AppConstants.ENCRYPTION_KEY);

                SharedPreferences preferences = builder.build();

                HttpApi httpClient = new HttpApi();
                String urlEndPoint = getString(R.string.taf_cost_base) + getString(R.string.get_travel_distance);

                HashMap<String, String> params = new HashMap<>();

                params.put("Salt", preferences.getString("Salt", ""));
                params.put("EmpCode", preferences.getString("EmpCode", ""));
                params.put("EmpID", preferences.getString("EmpID", ""));

                params.put("fromLocation", String.valueOf(tafRequest.groupTafDetail1[0].fromCityName));
                params.put("toLocation", String.valueOf(tafRequest.groupTafDetail1[0].toCityName));

                String jsonRequestString = new JSONObject(params).toString();

                jsonResponse = httpClient.postJsonWithTimeouts(urlEndPoint, jsonRequestString);
                if (TripFormFragment.this == null) return null;

                try {
                    jsonObject = new JSONObject(jsonResponse);
                } catch (JSONException e) {
                    jsonObject = null;
                    e.printStackTrace();
                    // Unlike the other two tasks, a parse failure also records its text in error,
                    // and the else branch of onPostExecute reads it.
                    error = e.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = e.toString();
            }
            return jsonResponse != null;
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            if (isSuccess != null) {
                if (isSuccess && jsonObject != null) {
                    try {
                        int distance = jsonObject.getInt("distance");
                        // A missing or zero distance leaves "0" in the field while it is shown,
                        // and the dialog then asks for manual entry. The hidden field of the
                        // flight mode is left empty.
                        if (distance > 0) distanceField.setText(String.valueOf(distance));
                        else {
                            distanceField.setText(distanceField.getVisibility() == View.VISIBLE ? "0" : "");
                            if (distanceField.getVisibility() == View.VISIBLE) {
                                showDistanceMissingDialog();
                            }
                            distance = 0;
                        }
                        // This is written whatever the selected mode is; fillTafDetail settles
                        // travelCost for the chosen mode when Next is pressed. Example: 45 with
                        // distanceRate 12 gives 540, and a negative product is clamped to 0.
                        tafRequest.groupTafDetail1[0].travelCost = distance * costRates.distanceRate;
                        int travelCost = tafRequest.groupTafDetail1[0].travelCost;
                        tafRequest.groupTafDetail1[0].travelCost = travelCost >= 0 ? travelCost : 0;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (error.contains("Failed to connect")) {
                    error = "Network failure please try again.";
                    showErrorDialog("Network failure please try again.");
                }
            }
        }

        @Override
        public void onCancelled() {
        }
    }
}
