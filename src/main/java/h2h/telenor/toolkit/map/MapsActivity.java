/*
 * Shows floor-plan images and draws zone locations and routes on them, using path records that
 * loadPoints reads from a raw JSON resource into allPoints during onCreate. Each record has two
 * end locations, a floor and a list of x/y points. The autocomplete inputs turn a picked display
 * name into a zone name; the search box then calls drawSearchedPoint, and a from/to pair calls
 * drawRouteBetween. When no record joins the pair directly, drawRouteBetween puts a leg to a
 * stair, and if found a leg from a stair, into twoPoints, and the arrow button redraws the other
 * leg through drawRouteSegment. Every drawing decodes a floor bitmap, copies it onto a new canvas,
 * scales stored points from the bitmap width, and hands the result to mapview.
 */
package h2h.telenor.toolkit.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import h2h.telenor.toolkit.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.IntPair;

public class MapsActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener, View.OnClickListener, PopupMenu.OnDismissListener {
    /**
     * The three inputs share one adapter. The search box is shown either alone or in place of the
     * from/to pair, never alongside it.
     */
    public AutoCompleteTextView fromInput, toInput, searchInput;
    public ImageView searchIcon;
    public ArrayAdapter<String> adapter;
    public ImageButton btnLocationChanger;
    /**
     * Zone names taken from the Zones array. An empty string means nothing is picked, and the draw
     * methods compare against these values, not against the text in the inputs.
     */
    public String fromLocation = "";
    public String toLocation = "";
    public String searchLocation = "";
    public Paint paint;
    public TextView arrowText;
    public PopupMenu popupMenu;
    /**
     * Every path record parsed by loadPoints, kept in file order. Each draw method scans it from
     * the start and uses only the first matching record.
     */
    public ArrayList<PointsModel> allPoints;
    /**
     * Legs of a route that changes floors. Index 0 is the leg from fromLocation to a stair, and
     * index 1, when one is found, is the leg from a stair to toLocation. The arrow button acts
     * only when both legs are present.
     */
    public ArrayList<PointsModel> twoPoints;
    /**
     * Index into twoPoints of the leg on screen. Each selection handler sets it back to 0.
     */
    public int currentIndex = 0;
    public ImageView arrowImage;
    /**
     * Holds "up" or "down" and follows the arrow image set next to it. The arrow click handler
     * flips it on each press.
     */
    public String currentArrow = "up";
    /**
     * Bounds of the last drawn path in stored, unscaled point units. They are reseeded on each
     * draw and used to centre and zoom on the path.
     */
    public float minX, maxX, minY, maxY;
    public TouchImageViewZoom mapview;
    public Button mapChanger;
    /**
     * Last decoded floor image. Each draw method overwrites it before copying it onto a new
     * bitmap.
     */
    public Bitmap bmp;
    /**
     * Location names treated as stairs when a route has to change floors.
     */
    public ArrayList<String> stair;

    /**
     * Builds a fresh floor menu on every press of mapChanger, anchored to that button. Picking a
     * floor is handled by onMenuItemClick, and any route hint text and arrow are hidden as the
     * menu opens.
     */
    @Override
    public void onClick(View v) {
        popupMenu = new PopupMenu(MapsActivity.this, mapChanger);
        popupMenu.setOnDismissListener(MapsActivity.this);
        popupMenu.setOnMenuItemClickListener(MapsActivity.this);
        popupMenu.inflate(R.menu.menu_map);
        popupMenu.show();
        arrowText.setText("");
        arrowText.setVisibility(View.INVISIBLE);
        arrowImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Registered as the menu's dismiss listener but does nothing, so closing the menu leaves the
     * map unchanged.
     */
    @Override
    public void onDismiss(PopupMenu menu) {

    }

    /**
     * Swaps the map for the plain image of the chosen floor, which drops any drawn route or
     * marker, and labels mapChanger "1st", "2nd" or "G". It returns false for every item, and
     * unknown item ids change nothing.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Any exception or out-of-memory error while loading a floor image shows a memory message
        // and closes the screen.
        try {
            switch (menuItem.getItemId()) {
                case R.id.menu_first_floor:
                    mapview.resetZoom();

                    mapview.setImageResource(R.drawable.first_floor);
                    mapChanger.setText("1st");
                    break;
                case R.id.menu_second_floor:
                    mapview.resetZoom();

                    mapview.setImageResource(R.drawable.second_floor);
                    mapChanger.setText("2nd");
                    break;
                case R.id.menu_ground_floor:
                    mapview.resetZoom();
                    mapview.setImageResource(R.drawable.ground_floor);
                    mapChanger.setText("G");
                    break;
            }
        } catch (Exception | OutOfMemoryError x) {
            x.printStackTrace();
            Toast.makeText(this, "Your mobile doesn't have enough memory to view this image", Toast.LENGTH_SHORT).show();
            finish();
        }
        return false;
    }


    /**
     * The sequence here matters. loadPoints fills allPoints before any selection can draw, and
     * setUpViews registers listeners that use mapview and mapChanger. Those two views are looked
     * up only afterwards, so the listeners work only because they fire on user input after
     * onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maps_activity);
        // Bounds start at zero until a route is drawn.
        minX = 0;
        minY = 0;
        maxX = 0;
        maxY = 0;
        arrowText = (TextView) findViewById(R.id.btnMapArrowText);
        allPoints = new ArrayList<PointsModel>();
        twoPoints = new ArrayList<PointsModel>();
        arrowImage = (ImageView) findViewById(R.id.btnMapArrow);
        Bitmap bmpStartPoint = BitmapFactory.decodeResource(getResources(), R.drawable.location_start_dot);
        Bitmap bmpEndPoint = BitmapFactory.decodeResource(getResources(), R.drawable.location_map345);
        // The arrow does something only for a two-leg route. Under either arrow direction,
        // currentIndex flips between 0 and 1 and that leg is redrawn. Only the image and
        // currentArrow differ between the branches: up becomes down and down becomes up.
        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrowImage.setVisibility(View.INVISIBLE);
                arrowText.setVisibility(View.INVISIBLE);
                hideKeyboard();
                // With one leg or none in twoPoints, a press only hides the arrow, the hint and
                // the keyboard.
                if (twoPoints.size() == 2) {
                    arrowText.setText("");

                    mapview.resetZoom();
                    if (currentArrow.equals("up")) {
                        currentArrow = "down";
                        arrowImage.setImageResource(R.drawable.arrow_down);
                        if (currentIndex == 0) {
                            currentIndex = 1;
                            drawRouteSegment(currentIndex);
                        } else {
                            currentIndex = 0;
                            drawRouteSegment(currentIndex);
                        }
                    } else {
                        currentArrow = "up";
                        arrowImage.setImageResource(R.drawable.arrow_up);
                        if (currentIndex == 0) {
                            currentIndex = 1;
                            drawRouteSegment(currentIndex);
                        } else {
                            currentIndex = 0;
                            drawRouteSegment(currentIndex);
                        }
                    }

                }
            }
        });


        // The toolbar's navigation icon acts like the system back button.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // These three names are the only locations the stair search in drawRouteBetween treats as
        // stairs.
        stair = new ArrayList<>();
        stair.add("stair-1");
        stair.add("stair-2");
        stair.add("stair-3");
        loadPoints();

        setUpViews();

        mapview = (TouchImageViewZoom ) findViewById(R.id.action_image);


            // The ground floor is the map shown first. resetSelections returns to it as well.
            mapview.setImageResource(R.drawable.ground_floor);

        mapChanger = (Button) findViewById(R.id.btnMapChanger);
        mapChanger.setOnClickListener(this);

    }

    /**
     * Loads the display names from the Name array and the zone names from the Zones array. A
     * picked name's index in Name selects the zone at the same index in Zones, so the two arrays
     * must stay in the same order, and Zones must be at least as long as Name.
     */
    public final void setUpViews() {
        final String[] returnValue = getResources().getStringArray(R.array.Name);
        final String[] zoneName = getResources().getStringArray(R.array.Zones);

        // This is the array adapter, it takes the context of the activity as a
        // first parameter, the type of list view as a second parameter and your
        // array as a third parameter.
        adapter = new ArrayAdapter<String>(MapsActivity.this, android.R.layout.simple_spinner_dropdown_item, returnValue);

        toInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewTo);

        fromInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewFrom);
        searchIcon = (ImageView) findViewById(R.id.search);
        searchInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewSearch);

        btnLocationChanger = (ImageButton) findViewById(R.id.btnMapLocationChanger);
        // Each press first clears every selection and the map. If the from/to pair was hidden, it
        // is shown and the search box hidden; otherwise the pair is hidden and no input stays
        // visible.
        btnLocationChanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelections();

                if (fromInput.getVisibility() == View.GONE) {
                    searchInput.setVisibility(View.GONE);
                    fromInput.setVisibility(View.VISIBLE);
                    toInput.setVisibility(View.VISIBLE);
                } else {
                    fromInput.setVisibility(View.GONE);
                    toInput.setVisibility(View.GONE);
                }

            }
        });


        toInput.setAdapter(adapter);
        fromInput.setAdapter(adapter);
        searchInput.setAdapter(adapter);
        // Suggestions appear after a single typed character.
        toInput.setThreshold(1);
        fromInput.setThreshold(1);
        searchInput.setThreshold(1);

        fromInput.setAdapter(adapter);


        // Toggles the search box in the same way, hiding the from/to pair when the search box
        // opens. All selections are cleared first.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelections();

                if (searchInput.getVisibility() == View.GONE) {
                    fromInput.setVisibility(View.GONE);
                    toInput.setVisibility(View.GONE);
                    searchInput.setVisibility(View.VISIBLE);
                } else {
                    searchInput.setVisibility(View.GONE);
                }

            }
        });

        // Resets the route state to leg 0 with the up arrow hidden, then maps the picked name to a
        // zone and shows it. The item comes from the same array the adapter lists, so indexOf
        // finds it; if two entries have equal names, the first index wins.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentArrow = "up";
                arrowImage.setImageResource(R.drawable.arrow_up);
                arrowImage.setVisibility(View.INVISIBLE);
                currentIndex = 0;
                hideKeyboard();

                String selection = (String) parent.getItemAtPosition(position);
                // Clearing twoPoints disables the arrow until a new stair route is built.
                twoPoints.clear();
                List<String> returnValues = Arrays.asList(returnValue);
                int pos = returnValues.indexOf(selection);
                searchLocation = zoneName[pos];

                mapview.resetZoom();
                drawSearchedPoint();
                currentIndex = 0;

            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Only clearing the text clears the stored zone. Editing it to other text keeps
                // the last picked zone until a new suggestion is chosen.
                if (s.length() == 0) {
                    searchLocation = "";
                }

            }

        });
        toInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Same rule for the destination: an emptied field forgets toLocation.
                if (s.length() == 0) {
                        toLocation = "";

                }

            }

        });

        fromInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Same rule for the start: an emptied field forgets fromLocation, so a later
                // destination pick shows the toast instead of a route.
                if (s.length() == 0) {
                    fromLocation = "";
                }

            }

        });

        // Picking a start alone only records it. A route is drawn only when toLocation is already
        // set, so the order in which the two fields are filled does not matter.
        fromInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();

                String selection = (String) parent.getItemAtPosition(position);

                twoPoints.clear();
                List<String> returnValues = Arrays.asList(returnValue);
                int pos = returnValues.indexOf(selection);

                fromLocation = zoneName[pos];
                mapview.resetZoom();
                if(!toLocation.equals("")) {
                    drawRouteBetween();
                }
                currentIndex = 0;

            }
        });


        // Needs a start first. With none, the destination is only stored and a toast is shown;
        // picking a start later then draws the route through fromInput's listener.
        toInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentIndex = 0;
                hideKeyboard();
                twoPoints.clear();
                String selection = (String) parent.getItemAtPosition(position);
                List<String> returnValues = Arrays.asList(returnValue);
                int pos = returnValues.indexOf(selection);
                toLocation = zoneName[pos];
                if (!fromLocation.equals("")) {
                    mapview.resetZoom();
                    drawRouteBetween();
                } else {
                    Toast.makeText(MapsActivity.this, "Please select current location first", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Reads the raw points resource as UTF-8 in 1024-character chunks. It then parses a JSON array
     * of objects, each with location1, location2, floor and a points array of objects with x and
     * y, and refills allPoints. Any read or parse error is printed and ends loading.
     */
    public final void loadPoints() {

        InputStream fin = getResources().openRawResource(R.raw.points);

        //Read text from file
        StringWriter outputWriter = new StringWriter();
        int nRead;
        char[] data = new char[1024];

        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(fin, "UTF-8"));

            while ((nRead = reader.read(data)) != -1) {
                outputWriter.write(data, 0, nRead);
            }

            // The stream is closed only when reading succeeds; an exception skips this line.
            fin.close();

            String jsonString = outputWriter.toString(); //Convert StringWriter to String

            // The list is cleared only after the whole text has been read. A JSON error part way
            // through therefore leaves the records parsed before it in the list.
            allPoints.clear();

            JSONArray jArray = new JSONArray(jsonString);
            {
                for (int i = 0; i < jArray.length(); i++) {
                    PointsModel model = new PointsModel();
                    JSONObject jo_inside = jArray.getJSONObject(i);
                    // getString and getJSONArray throw when a key is missing, so one malformed
                    // record stops all records after it from loading.
                    model.setLocation1(jo_inside.getString("location1"));
                    model.setLocation2(jo_inside.getString("location2"));
                    model.setFloor(jo_inside.getString("floor"));

                    JSONArray subArray = jo_inside.getJSONArray("points");
                    ArrayList<IntPair> intPairs = new ArrayList<IntPair>();
                    {


                        for (int j = 0; j < subArray.length(); j++) {
                            JSONObject subObject = subArray.getJSONObject(j);
                            IntPair intPair = new IntPair();
                            // getInt accepts numeric values and numeric strings. Anything else
                            // throws and ends loading.
                            intPair.setX(subObject.getInt("x"));
                            intPair.setY(subObject.getInt("y"));
                            intPairs.add(intPair);
                        }


                        model.setPoints(intPairs);


                    }
                    allPoints.add(model);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Finds the first record with searchLocation at either end and draws that floor's image
     * unchanged; no line or marker is drawn. It shows a hint naming the floor and centres the view
     * on that end of the path. If no record matches, the map and hint stay as they were.
     */
    public final void drawSearchedPoint() {
        for (int j = 0; j < allPoints.size(); j++) {

            PointsModel pm = allPoints.get(j);
            String currentNext = pm.getLocation1() + "..................." + pm.getLocation1();
            if (pm.getLocation1().equals(searchLocation) || pm.getLocation2().equals(searchLocation)) {

                // A search drops any stair route, so the arrow stops switching legs.
                twoPoints.clear();

                if (pm.getFloor().equals("first")) {

                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.first_floor);
                    mapChanger.setText("1st");

                } else if (pm.getFloor().equals("second")) {
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.second_floor);
                    mapChanger.setText("2nd");

                } else {
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ground_floor);
                    mapChanger.setText("G");

                }


                // The copy uses RGB_565, which has no alpha channel. The floor image is drawn at
                // 0,0 at full size, so the copy matches it pixel for pixel.
                Bitmap mutableBitmap = Bitmap.createBitmap(bmp.getWidth(),
                        bmp.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(mutableBitmap);

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The scale here is twice the width ratio: aspectRatio times 3 minus aspectRatio.
                // For a bitmap 930 wide, aspectRatio is 0.5 and newRatio 1.0, so stored point
                // (400, 600) centres at (400, 600). The route methods use three times the ratio
                // instead.
                float northPointWidth = 1860;
                float aspectRatio = bmp.getWidth() / northPointWidth;
                float multiplying = aspectRatio * 3;
                float newRatio = multiplying - aspectRatio;
                String ratio = "Ratio :" + newRatio + " Aspect: " + aspectRatio;
                arrowText.setText("");
                canvas.drawBitmap(bmp, 0, 0, null);

                ArrayList<IntPair> density = pm.getPoints();


                arrowText.setVisibility(View.VISIBLE);
                arrowText.setText("Your destination on " + pm.getFloor() + " floor, use navigation button for direction.");


                mapview.setImageDrawable(new BitmapDrawable(getResources(), mutableBitmap));

                mapview.resetZoom();
                // If searchLocation is location2, the view centres on the last point; otherwise on
                // the first. A record whose two ends both equal searchLocation takes the first
                // point.
                if (!pm.getLocation1().equals(searchLocation)) {
                    mapview.centerOn(density.get(density.size() - 1).getX() *
                            newRatio, density.get(density.size() - 1).getY() * newRatio);

                } else {
                    float x = density.get(0).getX() *
                            newRatio;
                    float y = density.get(0).getY() * newRatio;
                    mapview.centerOn(x, y);
                }

                break;
            }
        }

    }

    /**
     * Handles three cases. A record joining fromLocation and toLocation in either direction is
     * drawn as a red line and zoomed to. Failing that, a two-leg route through a stair is looked
     * up and its first leg drawn. When both locations are equal, a start dot and a pin are placed
     * on that one spot and centred.
     */
    public final void drawRouteBetween() {
        if (!(fromLocation.equals(toLocation))) {
            currentArrow = "up";
            arrowImage.setVisibility(View.INVISIBLE);
            arrowText.setVisibility(View.INVISIBLE);

            arrowImage.setImageResource(R.drawable.arrow_up);
            arrowText.setText("");
            currentIndex = 0;
            // Stays false when no record joins the two zones directly, which sends control to the
            // stair search below.
            Boolean areConnected = false;
            for (int j = 0; j < allPoints.size(); j++) {

                PointsModel pm = allPoints.get(j);
                String currentNext = pm.getLocation1() + "..................." + pm.getLocation1();

                if ((pm.getLocation1().equals(fromLocation) && pm.getLocation2().equals(toLocation))
                        || (pm.getLocation1().equals(toLocation) && pm.getLocation2().equals(fromLocation))) {

                    areConnected = true;
                    // A direct route drops any earlier stair legs, so the arrow stops switching.
                    twoPoints.clear();

                    if (pm.getFloor().equals("first")) {

                        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.first_floor);
                        mapChanger.setText("1st");

                    } else if (pm.getFloor().equals("second")) {
                        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.second_floor);
                        mapChanger.setText("2nd");

                    } else {
                        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ground_floor);
                        mapChanger.setText("G");

                    }

                    Bitmap mutableBitmap = Bitmap.createBitmap(bmp.getWidth(),
                            bmp.getHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(mutableBitmap);

                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);

                    // Stored points are scaled by three times the ratio of the bitmap width to
                    // 1860. For example, a bitmap 1240 wide gives aspectRatio 0.667 and newRatio
                    // 2.0, so point (300, 450) is drawn at (600, 900).
                    float aspectRatio = bmp.getWidth() / (float) 1860;
                    float multiplying = aspectRatio * 3;
                    float newRatio = multiplying;
                    // The route is drawn with an anti-aliased red stroke 6 pixels wide. The paint
                    // is kept in the field and also passed when the marker bitmaps are drawn.
                    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    //Change the width
                    paint.setStrokeWidth(6f);
                    double mLine = 2;

                    //change the mitrelimit
                    paint.setStrokeMiter((float) mLine);
                    paint.setStyle(Paint.Style.STROKE);
                    //change the paint color
                    paint.setColor(Color.RED);
                    arrowText.setText("");
                    canvas.drawBitmap(bmp, 0, 0, null);

                    ArrayList<IntPair> density = pm.getPoints();

                    // Bounds are seeded from the one point the walk below never inspects: point 0
                    // for the forward walk and the last point for the backward one. Together they
                    // cover every point of the path.
                    if (!pm.getLocation1().equals(fromLocation)) {

                        minX = density.get(0).getX();
                        maxX = minX;
                        minY = density.get(0).getY();
                        maxY = minY;

                    } else {

                        minX = density.get(density.size() - 1).getX();
                        maxX = minX;
                        minY = density.get(density.size() - 1).getY();
                        maxY = minY;

                    }
                    // When location2 is fromLocation, the path is walked from point 0 to the last.
                    // The start dot lands on the last point and the pin on point 0, the toLocation
                    // end. A path with a single point draws no line and no marker.
                    if (!pm.getLocation1().equals(fromLocation)) {
                        for (int i = 1; i < density.size(); i++) {
                            IntPair startPoint = density.get(i - 1);
                            IntPair endPoint = density.get(i);
                            if (endPoint.getX() < minX) {
                                minX = endPoint.getX();
                            }

                            if (endPoint.getY() < minY) {
                                minY = endPoint.getY();
                            }
                            if (endPoint.getX() > maxX) {
                                maxX = endPoint.getX();
                            }

                            if (endPoint.getY() > maxY) {
                                maxY = endPoint.getY();
                            }
                            canvas.drawLine(startPoint.getX() * newRatio, startPoint.getY() * newRatio, endPoint.getX() * newRatio, endPoint.getY() * newRatio, paint);
                            // On a two-point path i == 1 is also the last index, so both the start
                            // dot and the pin are placed.
                            if (i == density.size() - 1) {
                                Bitmap startpoint = BitmapFactory.decodeResource(getResources(), R.drawable.location_start_dot);
                                canvas.drawBitmap(startpoint, endPoint.getX() * newRatio - startpoint.getWidth() / 2,
                                        endPoint.getY() * newRatio - startpoint.getHeight() / 2, paint);

                            }
                            if (i == 1) {
                                Bitmap endpoint = BitmapFactory.decodeResource(getResources(), R.drawable.location_map345);

                                // The pin is raised by its full height so its lower edge rests on
                                // the point, while the start dot is centred on its point.
                                canvas.drawBitmap(endpoint, startPoint.getX() * newRatio - endpoint.getWidth() / 2,
                                        startPoint.getY() * newRatio - endpoint.getHeight(), paint);
                            }

                        }

                    } else {
                        // When location1 is fromLocation, the walk runs from the last segment back
                        // to the first. The start dot lands on point 0 and the pin on the last
                        // point, the toLocation end.
                        for (int i = density.size() - 1; i > 0; i--) {

                            IntPair startPoint = density.get(i - 1);
                            IntPair endPoint = density.get(i);

                            if (startPoint.getX() < minX) {
                                minX = startPoint.getX();
                            }

                            if (startPoint.getY() < minY) {
                                minY = startPoint.getY();
                            }
                            if (startPoint.getX() > maxX) {
                                maxX = startPoint.getX();
                            }

                            if (startPoint.getY() > maxY) {
                                maxY = startPoint.getY();
                            }


                            canvas.drawLine(startPoint.getX() * newRatio, startPoint.getY() * newRatio, endPoint.getX() * newRatio, endPoint.getY() * newRatio, paint);
                            if (i == 1) {
                                Bitmap startpoint = BitmapFactory.decodeResource(getResources(), R.drawable.location_start_dot);
                                canvas.drawBitmap(startpoint, startPoint.getX() * newRatio - startpoint.getWidth() / 2,
                                        startPoint.getY() * newRatio - startpoint.getHeight() / 2, paint);

                            }
                            if (i == density.size() - 1) {
                                Bitmap endpoint = BitmapFactory.decodeResource(getResources(), R.drawable.location_map345);

                                canvas.drawBitmap(endpoint, endPoint.getX() * newRatio - endpoint.getWidth() / 2,
                                        endPoint.getY() * newRatio - endpoint.getHeight(), paint);
                            }

                        }
                    }

                    // These sizes come from the drawable mapview still shows, because the new
                    // bitmap is set only further down.
                    int source = mapview.getDrawable().getIntrinsicWidth();
                    int height = mapview.getDrawable().getIntrinsicHeight();

                    // height the drawable takes when scaled to the view's width
                    float imageViewHeight = (mapview.getWidth() * (float) height) / (float) source;

                    String bounds = "Min X:" + minX + "Max X:" + maxX + "Min Y:" + minY + "Max Y:" + maxY;

                    // The centre is the middle of the bounds, shifted 30 stored units left and
                    // scaled by aspectRatio, not by newRatio. The vertical centre also adds half
                    // the gap between the view height and the scaled image height. Example: bounds
                    // x 200 to 600 and y 100 to 300, aspectRatio 0.5, view 1000 by 1600, drawable
                    // 2000 by 1500. The image height is then 750, centralX (400 minus 30) times
                    // 0.5 = 185, and centralY 100 + 425 = 525.
                    float centralX =
                            ((minX + maxX) / 2 - 30) * aspectRatio;
                    float centralY =
                            ((minY + maxY) / 2) * aspectRatio + ((mapview.getHeight() - imageViewHeight) / 2);

                    String central = "central X:" + centralX + "Mentral Y:" + centralY;

                    // A zero span becomes 1 so the divisions below cannot divide by zero. Other
                    // spans are truncated to int.
                    if (minX == maxX) {
                        source = 1;
                    } else {
                        source = (int) (maxX - minX);
                    }
                    if (minY == maxY) {
                        height = 1;
                    } else {
                        height = (int) (maxY - minY);
                    }
                    // Each axis allows half of view size over path span, and the smaller of the
                    // two wins. Continuing the example: x gives 1000 / 400 × 0.5 = 1.25 and y
                    // gives 750 / 200 × 0.5 = 1.875, so the zoom is 1.25. A result of 1 or less
                    // gets 0.5 added, so a span of 1000 gives 0.5 and then 1.0.
                    float par = (mapview.getWidth() / (float) source);
                    float parHeight = (imageViewHeight / (float) height);
                    float scale = par - (par * 0.5f);
                    float scaleHeight = parHeight - (parHeight * 0.5f);

                    if (scale < scaleHeight) {
                        scaleHeight = scale;
                    }

                    if (scaleHeight <= 1) {
                        scaleHeight = (float) (scaleHeight + 0.5);
                    }


                    mapview.setImageDrawable(new BitmapDrawable(getResources(), mutableBitmap));
                    mapview.resetZoom();
                    mapview.zoomTo(centralX, centralY, scaleHeight);
                    // Only the first matching record is drawn.
                    break;
                }


            }
            if (!areConnected) {

                // Runs only when no direct record exists. If no record joins fromLocation to a
                // stair, nothing is drawn, and the arrow and hint stay hidden from the reset
                // above.
                for (int j = 0; j < allPoints.size(); j++) {

                    PointsModel pm = allPoints.get(j);
                    String currentNext = pm.getLocation1() + "..................." + pm.getLocation1();

                    // First leg: the first path touching fromLocation whose other end is one of
                    // the stair names.
                    if ((pm.getLocation1().equals(fromLocation) && stair.contains(pm.getLocation2())) || (pm.getLocation2().equals(fromLocation) && stair.contains(pm.getLocation1()))) {
                        arrowImage.setVisibility(View.VISIBLE);
                        arrowText.setVisibility(View.VISIBLE);

                        // dest is the stair end of the first leg, whichever side of the record
                        // holds it.
                        String dest = pm.getLocation1().equals(fromLocation) ? pm.getLocation2() : pm.getLocation1();
                        String des = pm.getLocation2();
                        twoPoints.clear();
                        twoPoints.add(pm);
                        String dest1 = "dest1:" + pm.getLocation2();
                        String current1 = "current1" + pm.getLocation1();
                        for (int k = 0; k < allPoints.size(); k++) {
                            PointsModel tempPM = allPoints.get(k);
                            String dest2 = "dest2:" + tempPM.getLocation2();
                            String current2 = "current2" + tempPM.getLocation1();

                            // A first leg ending at stair-3 is matched against second-floor
                            // records as stair-2; on any other floor the stair keeps its own name.
                            String target = dest;
                            if (dest.equals("stair-3")) {
                                if (tempPM.getFloor().equals("second")) {
                                    target = "stair-2";

                                }

                            }


                            if (tempPM.getLocation1().equals("Zone-16")) {
                                String dest3 = "dest2:" + tempPM.getLocation2();
                            }

                            // Second leg: the first record joining toLocation and the target stair
                            // in either direction. Only names are compared, so the floor of this
                            // record is not checked against the first leg's.
                            if ((tempPM.getLocation1().equals(toLocation) && tempPM.getLocation2().equals(target)) || ((tempPM.getLocation2().equals(toLocation) && tempPM.getLocation1().equals(target)))) {
                                //blink a arrow
                                TranslateAnimation anim = new TranslateAnimation(
                                        Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.025f
                                );
                                // The arrow moves up by 2.5% of the parent's height and back, 2000
                                // ms per pass. With a repeat count of 2 in reverse mode it plays
                                // three passes in all, ending at the raised position.
                                anim.setDuration(2000);
                                anim.setRepeatCount(2);
                                anim.setRepeatMode(Animation.REVERSE);
                                anim.setInterpolator(new LinearInterpolator());

                                twoPoints.add(tempPM);
                                arrowText.setText("Your Destination is on " + tempPM.getFloor() + " floor. First, take the stairs as directed on current map.Click Left arrow icon after reaching on " + tempPM.getFloor() + " floor");
                                // The arrow direction depends on the two floors: a ground-floor
                                // first leg points up, first to ground points down, first to
                                // second points up, and a second-floor first leg points down. Any
                                // other pair keeps the up arrow set at the start of this method.
                                if (pm.getFloor().equals("ground")) {
                                    currentArrow = "up";
                                    arrowImage.setImageResource(R.drawable.arrow_up);
                                    mapChanger.setText("G");
                                } else if (pm.getFloor().equals("first") && tempPM.getFloor().equals("ground")) {
                                    currentArrow = "down";
                                    mapChanger.setText("1st");

                                    arrowImage.setImageResource(R.drawable.arrow_down);
                                } else if (pm.getFloor().equals("first") && tempPM.getFloor().equals("second")) {

                                    currentArrow = "up";
                                    mapChanger.setText("1st");

                                    arrowImage.setImageResource(R.drawable.arrow_up);
                                } else if (pm.getFloor().equals("second")) {

                                    currentArrow = "down";
                                    mapChanger.setText("2nd");

                                    arrowImage.setImageResource(R.drawable.arrow_down);
                                }


                                arrowImage.setAnimation(anim);
                                break;
                            }
                        }

                        // Leg 0 is drawn even when no second leg was found. twoPoints then holds
                        // one entry, the arrow and hint stay visible, and pressing the arrow only
                        // hides them.
                        drawRouteSegment(currentIndex);
                        break;


                    }
                }
            }
        } else {
            // fromLocation equals toLocation. The first record touching that location has that end
            // marked with both the start dot and the pin, and the view centres there.
            for (int j = 0; j < allPoints.size(); j++) {

                PointsModel pm = allPoints.get(j);
                String currentNext = pm.getLocation1() + "..................." + pm.getLocation1();
                if (pm.getLocation1().equals(fromLocation) || pm.getLocation2().equals(fromLocation)) {

                    twoPoints.clear();

                    if (pm.getFloor().equals("first")) {

                        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.first_floor);
                        mapChanger.setText("1st");

                    } else if (pm.getFloor().equals("second")) {
                        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.second_floor);
                        mapChanger.setText("2nd");

                    } else {
                        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ground_floor);
                        mapChanger.setText("G");

                    }


                    Bitmap mutableBitmap = Bitmap.createBitmap(bmp.getWidth(),
                            bmp.getHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(mutableBitmap);

                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);

                    float aspectRatio = bmp.getWidth() / (float) 1860;
                    float multiplying = aspectRatio * 3;
                    float newRatio = multiplying;
                    arrowText.setText("");
                    canvas.drawBitmap(bmp, 0, 0, null);


                    ArrayList<IntPair> density = pm.getPoints();

                    IntPair startPoint;
                    // The marked point is the first point when the location is location1, and the
                    // last point otherwise.
                    if (pm.getLocation1().equals(fromLocation)) {
                        startPoint = density.get(0);
                    } else {
                        startPoint = density.get(density.size() - 1);
                    }


                    Bitmap startpoint = BitmapFactory.decodeResource(getResources(), R.drawable.location_start_dot);
                    // paint can still be null if no route has been drawn yet; Canvas.drawBitmap
                    // accepts a null paint.
                    canvas.drawBitmap(startpoint, startPoint.getX() * newRatio - startpoint.getWidth() / 2
                            , startPoint.getY() * newRatio - startpoint.getHeight() / 2, paint);

                    Bitmap endpoint = BitmapFactory.decodeResource(getResources(), R.drawable.location_map345);
                    canvas.drawBitmap(endpoint, startPoint.getX() * newRatio - endpoint.getWidth() / 2,
                            startPoint.getY() * newRatio - endpoint.getHeight(), paint);


                    // The centre uses the same three-times scale as the drawing, unlike
                    // drawSearchedPoint's two-times scale.
                    float x = startPoint.getX() * newRatio;
                    float y = startPoint.getY() * newRatio;

                    mapview.setImageDrawable(new BitmapDrawable(getResources(), mutableBitmap));
                    mapview.resetZoom();
                    mapview.centerOn(x, y);
                    break;
                }

            }

        }
    }

    /**
     * Draws leg index of twoPoints with the scale, red stroke, bounds, centring and zoom formulas
     * of a direct route in drawRouteBetween. Only the marker placement differs. index must be 0 or
     * 1 and present in twoPoints, or get throws. The floor image and the mapChanger label follow
     * the leg's own floor.
     */
    public final void drawRouteSegment(int index) {
        // currentIndex follows the leg drawn, so the next arrow press shows the other leg.
        currentIndex = index;
        PointsModel pm = twoPoints.get(index);


        if (pm.getFloor().equals("first")) {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.first_floor);
            mapChanger.setText("1st");

        } else if (pm.getFloor().equals("second")) {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.second_floor);
            mapChanger.setText("2nd");

        } else {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ground_floor);
            mapChanger.setText("G");

        }

        Bitmap mutableBitmap = Bitmap.createBitmap(bmp.getWidth(),
                bmp.getHeight(), Bitmap.Config.RGB_565);
        String wid = bmp.getWidth() + " " + bmp.getHeight();
        Canvas canvas = new Canvas(mutableBitmap);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        String dd = "Width " + metrics.widthPixels;
        float aspectRatio = bmp.getWidth() / (float) 1860;
        float multiplying = aspectRatio * 3;
        float newRatio = multiplying;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //Change the width
        paint.setStrokeWidth(6f);
        double mLine = 2;

        //change the mitrelimit
        paint.setStrokeMiter((float) mLine);
        paint.setStyle(Paint.Style.STROKE);
        //change the paint color
        paint.setColor(Color.RED);
        canvas.drawBitmap(bmp, 0, 0, null);

        ArrayList<IntPair> density = pm.getPoints();

        // Bounds are seeded from the point the walk below skips, so every point of the leg is
        // covered, exactly as in drawRouteBetween.
        if (!pm.getLocation1().equals(fromLocation)) {

            minX = density.get(0).getX();
            maxX = minX;
            minY = density.get(0).getY();
            maxY = minY;

        } else {

            minX = density.get(density.size() - 1).getX();
            maxX = minX;
            minY = density.get(density.size() - 1).getY();
            maxY = minY;

        }
        if (!pm.getLocation1().equals(fromLocation)) {
            for (int i = 1; i < density.size(); i++) {
                IntPair startPoint = density.get(i - 1);
                IntPair endPoint = density.get(i);
                if (endPoint.getX() < minX) {
                    minX = endPoint.getX();
                }

                if (endPoint.getY() < minY) {
                    minY = endPoint.getY();
                }
                if (endPoint.getX() > maxX) {
                    maxX = endPoint.getX();
                }

                if (endPoint.getY() > maxY) {
                    maxY = endPoint.getY();
                }
                canvas.drawLine(startPoint.getX() * newRatio, startPoint.getY() * newRatio, endPoint.getX() * newRatio, endPoint.getY() * newRatio, paint);
                // The forward walk only places the destination pin, at the end that is toLocation,
                // else at point 0. It never places a start dot.
                if (i == 1) {

                    Bitmap endpoint = BitmapFactory.decodeResource(getResources(), R.drawable.location_map345);
                    IntPair pinPoint = pm.getLocation2().equals(toLocation) ? density.get(density.size() - 1) : startPoint;

                    canvas.drawBitmap(endpoint, pinPoint.getX() * newRatio - endpoint.getWidth() / 2,
                            pinPoint.getY() * newRatio - endpoint.getHeight() , paint);
                }

            }

        } else {
            // The backward walk, for a leg whose location1 is fromLocation, places only the start
            // dot, on point 0, and no pin.
            for (int i = density.size() - 1; i > 0; i--) {

                IntPair startPoint = density.get(i - 1);
                IntPair endPoint = density.get(i);

                if (startPoint.getX() < minX) {
                    minX = startPoint.getX();
                }

                if (startPoint.getY() < minY) {
                    minY = startPoint.getY();
                }
                if (startPoint.getX() > maxX) {
                    maxX = startPoint.getX();
                }

                if (startPoint.getY() > maxY) {
                    maxY = startPoint.getY();
                }


                canvas.drawLine(startPoint.getX() * newRatio, startPoint.getY() * newRatio, endPoint.getX() * newRatio, endPoint.getY() * newRatio, paint);
                if (i == 1) {
                    Bitmap startpoint = BitmapFactory.decodeResource(getResources(), R.drawable.location_start_dot);
                    canvas.drawBitmap(startpoint, startPoint.getX() * newRatio - startpoint.getWidth() / 2,
                            startPoint.getY() * newRatio - startpoint.getHeight() / 2, paint);

                }

            }
        }

        // As in drawRouteBetween, these sizes still describe the previous drawable, since the
        // leg's bitmap is set only after the zoom is worked out.
        int source = mapview.getDrawable().getIntrinsicWidth();
        int height = mapview.getDrawable().getIntrinsicHeight();

        // height the drawable takes when scaled to the view's width
        float imageViewHeight = (mapview.getWidth() * (float) height) / (float) source;

        String bounds = "Min X:" + minX + "Max X:" + maxX + "Min Y:" + minY + "Max Y:" + maxY;

        float centralX =
                ((minX + maxX) / 2 - 30) * aspectRatio;
        float centralY =
                ((minY + maxY) / 2) * aspectRatio + ((mapview.getHeight() - imageViewHeight) / 2);

        String central = "central X:" + centralX + "Mentral Y:" + centralY;

        // Zero spans become 1, and the zoom is the smaller half-ratio of the two axes, raised by
        // 0.5 when it is 1 or less.
        if (minX == maxX) {
            source = 1;
        } else {
            source = (int) (maxX - minX);
        }
        if (minY == maxY) {
            height = 1;
        } else {
            height = (int) (maxY - minY);
        }
        float par = (mapview.getWidth() / (float) source);
        float parHeight = (imageViewHeight / (float) height);
        float scale = par - (par * 0.5f);
        float scaleHeight = parHeight - (parHeight * 0.5f);

        if (scale < scaleHeight) {
            scaleHeight = scale;
        }

        if (scaleHeight <= 1) {
            scaleHeight = (float) (scaleHeight + 0.5);
        }


        mapview.setImageDrawable(new BitmapDrawable(getResources(), mutableBitmap));
        mapview.resetZoom();
        String dfd = centralX + " " + centralY + " " + scale + "1";
        mapview.zoomTo(centralX, centralY, scaleHeight);
    }


    /**
     * Called after each pick and each arrow press so the keyboard does not cover the map.
     */
    public void hideKeyboard() {
        // Only when a view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token tells the input method which window to hide the
            // keyboard from.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Clears the three inputs and stored zones, shows the plain ground-floor map and hides the
     * arrow and hint. Setting the texts to empty also fires the text watchers, which clear the
     * same fields. twoPoints and currentIndex are left unchanged.
     */
    public void resetSelections() {

        fromInput.setText("");
        toInput.setText("");
        searchInput.setText("");
        fromLocation = "";
        toLocation = "";
        searchLocation = "";
        mapview.resetZoom();

        // Loading the plain image drops any drawn route or marker.
        mapview.setImageResource(R.drawable.ground_floor);
        mapChanger.setText("G");

        arrowImage.setVisibility(View.INVISIBLE);
        arrowText.setVisibility(View.INVISIBLE);

    }
}
