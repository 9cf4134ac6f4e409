package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Travel requests (TAF): the lookups of the new-request form (travel types, divisions, budget
 * owners, modes, vehicles, cities), the costs it computes from the seed's city table and rates
 * (hotel per night, distance, air fare), saving a request with its trips (plus the approval task
 * for the chosen budget owner), the requester's list by period and one request's detail with its
 * history. Spinner lists start with a placeholder entry, which the form treats as no choice.
 */
public final class TravelEndpoints {
    static final String PROCESS = "Travel Authorization";

    private TravelEndpoints() {
    }

    public static void register(StubServer s) {
        s.on("get_taf_travel_types", call -> call.store.list("tafTravelTypes"));
        s.on("get_taf_divisions", call -> withPlaceholder("Select Division", call.store.list("tafDivisions")));
        s.on("get_taf_budget_owners", TravelEndpoints::budgetOwners);
        s.on("get_taf_travel_mode", call -> numbered("Select Travel Mode", call.store.list("tafTravelModes")));
        s.on("get_taf_get_vehicle_type", call -> numbered("Select Vehicle Type", call.store.list("tafVehicleTypes")));
        s.on("get_taf_get_cities", TravelEndpoints::cities);
        s.on("get_taf_get_all_cities", TravelEndpoints::allCities);
        s.on("get_taf_get_taf_cost_details", call -> call.store.data.getAsJsonObject("tafRates"));
        s.on("get_hotel_cost", TravelEndpoints::hotelCost);
        s.on("get_travel_distance", call -> number("distance", distance(call.store, call.str("fromLocation"), call.str("toLocation"))));
        s.on("get_flight_cost", TravelEndpoints::flightCost);
        s.on("save_services_taf", TravelEndpoints::save);
        s.on("method_get_taf_detail", TravelEndpoints::listing);
        s.on("get_taf_detail", TravelEndpoints::detail);
    }

    static JsonArray withPlaceholder(String name, JsonArray items) {
        JsonArray out = new JsonArray();
        out.add(spinnerItem(name, "0"));
        out.addAll(items);
        return out;
    }

    /** Names become entries whose valueField is their position (the placeholder is 0). */
    static JsonArray numbered(String placeholder, JsonArray names) {
        JsonArray out = new JsonArray();
        out.add(spinnerItem(placeholder, "0"));
        for (int i = 0; i < names.size(); i++) out.add(spinnerItem(names.get(i).getAsString(), String.valueOf(i + 1)));
        return out;
    }

    static JsonObject spinnerItem(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("nameField", name);
        o.addProperty("valueField", value);
        return o;
    }

    /** The budget owners of one division (by divisionId), as employees: name and EmpID. */
    static Object budgetOwners(StubServer.Call call) {
        JsonArray out = withPlaceholder("Select Budget Owner", new JsonArray());
        JsonObject owners = call.store.data.getAsJsonObject("tafBudgetOwners");
        String division = call.str("divisionId");
        if (division != null && owners.has(division)) {
            for (JsonElement code : owners.getAsJsonArray(division)) {
                JsonObject e = call.store.employee(code.getAsString());
                JsonObject item = spinnerItem(text(e, "Emp_name"), text(e, "EmpID"));
                item.addProperty("EmpID", text(e, "EmpID"));
                out.add(item);
            }
        }
        return out;
    }

    static Object cities(StubServer.Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : call.store.list("tafCities")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"city_id", "city_name", "region_id", "region_name"}) o.add(k, c.get(k));
            out.add(o);
        }
        return out;
    }

    static Object allCities(StubServer.Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : call.store.list("tafInternationalCities")) {
            JsonObject c = e.getAsJsonObject();
            out.add(spinnerItem(text(c, "nameField"), text(c, "valueField")));
        }
        return out;
    }

    /** A city of either table by name: domestic ones carry city_name, international ones nameField. */
    static JsonObject city(Store store, String name) {
        JsonObject c = store.find("tafCities", "city_name", name);
        return c != null ? c : store.find("tafInternationalCities", "nameField", name);
    }

    /** Per-night hotel rate at the destination; the general rate when the city has none. */
    static Object hotelCost(StubServer.Call call) {
        JsonObject to = city(call.store, call.str("toLocation"));
        int cost = to != null && to.has("hotel") ? to.get("hotel").getAsInt()
                : call.store.data.getAsJsonObject("tafRates").get("mHotelCost").getAsInt();
        return number("cost", cost);
    }

    /** Road distance in km from the seed's table, either direction; 0 when unknown. */
    static int distance(Store store, String from, String to) {
        if (from == null || to == null) return 0;
        for (JsonElement e : store.list("tafDistances")) {
            JsonObject d = e.getAsJsonObject();
            String a = text(d, "from"), b = text(d, "to");
            if (a.equalsIgnoreCase(from) && b.equalsIgnoreCase(to) || a.equalsIgnoreCase(to) && b.equalsIgnoreCase(from)) {
                return d.get("km").getAsInt();
            }
        }
        return 0;
    }

    /** International destinations have a fixed fare; domestic fares are base + km rate; 0 when unknown. */
    static Object flightCost(StubServer.Call call) {
        JsonObject to = city(call.store, call.str("toLocation"));
        if (to != null && to.has("fare")) return number("cost", to.get("fare").getAsInt());
        int km = distance(call.store, call.str("fromLocation"), call.str("toLocation"));
        JsonObject fare = call.store.data.getAsJsonObject("tafFlightFare");
        return number("cost", km <= 0 ? 0 : fare.get("base").getAsInt() + km * fare.get("perKm").getAsInt());
    }

    static JsonObject number(String key, int value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    static JsonObject description(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("description", text);
        return o;
    }

    /** What one trip costs: fare or road cost, hotel, meals and personal allowance. */
    static int tripCost(JsonObject trip) {
        int sum = 0;
        for (String k : new String[]{"TravelCost", "FlightCost", "HotelCost", "MealAllowance", "PersonalAccomodationAllowance"}) {
            if (trip.has(k) && !trip.get(k).isJsonNull()) sum += trip.get(k).getAsInt();
        }
        return sum;
    }

    /**
     * Stores the request as sent, with its id, status, date, total cost and first history row, and
     * adds the approval task for the chosen budget owner.
     */
    static Object save(StubServer.Call call) {
        JsonObject employee = call.employee();
        JsonObject body = call.body;
        if (employee == null || body == null) return description("Unknown employee");
        JsonObject owner = call.store.employeeById(call.str("BudgetOwnerId"));
        if (owner == null) return description("Please select a budget owner");
        if (call.store.find("tafTravelTypes", "Id", call.str("TravelTypeId")) == null) return description("Please select a travel type");
        JsonArray trips = body.has("GroupTAFDetail1") && body.get("GroupTAFDetail1").isJsonArray()
                ? body.getAsJsonArray("GroupTAFDetail1") : new JsonArray();
        int total = 0;
        for (JsonElement trip : trips) {
            if (!trip.isJsonObject()) return description("Trip detail missing");
            total += tripCost(trip.getAsJsonObject());
        }
        if (trips.size() == 0) return description("Trip detail missing");

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String id = String.valueOf(call.store.nextId("travelRequests"));
        JsonObject taf = body.deepCopy();
        taf.addProperty("TafID", id);
        taf.addProperty("EmpCode", text(employee, "EmpCode"));
        taf.addProperty("RequestDate", today);
        taf.addProperty("TotalCost", total);
        taf.addProperty("Status", "Submitted");
        JsonArray history = new JsonArray();
        JsonObject row = new JsonObject();
        row.addProperty("by", text(employee, "Emp_name"));
        row.addProperty("designation", text(employee, "Designation"));
        row.addProperty("action", "Submitted");
        row.addProperty("comments", call.str("Reason"));
        row.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        history.add(row);
        taf.add("History", history);
        call.store.list("travelRequests").add(taf);

        JsonObject task = new JsonObject();
        task.addProperty("Taskid", String.valueOf(call.store.nextId("tasks")));
        task.addProperty("Requestid", id);
        task.addProperty("Processname", PROCESS);
        task.addProperty("Requestdate", today);
        task.addProperty("Requestedby", text(employee, "Emp_name"));
        task.addProperty("Instanceid", String.valueOf(call.store.nextId("instances")));
        task.addProperty("Taskdate", travelDate(trips.get(0).getAsJsonObject(), today));
        task.addProperty("ApproverEmpCode", text(owner, "EmpCode"));
        task.addProperty("Status", "Pending");
        call.store.list("tasks").add(task);

        JsonObject out = description("Success");
        out.addProperty("TafID", id);
        return out;
    }

    /** Region name of a region id; international trips (region 0) show as International. */
    static String region(Store store, JsonObject trip, String key) {
        JsonObject city = store.find("tafCities", "region_id", text(trip, key));
        return city != null ? text(city, "region_name") : "International";
    }

    static JsonObject firstTrip(JsonObject taf) {
        JsonArray trips = taf.getAsJsonArray("GroupTAFDetail1");
        return trips.get(0).getAsJsonObject();
    }

    /** The first trip's day (the app writes d/M/yyyy) as yyyy-MM-dd, or fallback when it has none. */
    static String travelDate(JsonObject trip, String fallback) {
        Date day = ExpenseEndpoints.parse("d/M/yyyy", text(trip, "TravelScheduleDate"));
        return day == null ? fallback : ExpenseEndpoints.format("yyyy-MM-dd", day);
    }

    /** The signed-in employee's requests made on or after reqFromDate (and up to reqToDate when it is a date). */
    static Object listing(StubServer.Call call) {
        JsonObject employee = call.employee();
        JsonArray rows = new JsonArray();
        String from = call.str("reqFromDate");
        String to = call.str("reqToDate");
        boolean toDate = to != null && to.matches("\\d{4}-\\d{2}-\\d{2}");
        for (JsonElement e : call.store.list("travelRequests")) {
            JsonObject taf = e.getAsJsonObject();
            String date = text(taf, "RequestDate");
            if (employee == null || !text(employee, "EmpCode").equalsIgnoreCase(text(taf, "EmpCode"))) continue;
            if (from != null && date.compareTo(from) < 0 || toDate && date.compareTo(to) > 0) continue;
            JsonObject trip = firstTrip(taf);
            JsonObject row = new JsonObject();
            row.addProperty("TAFId", text(taf, "TafID"));
            row.addProperty("TravelCost", text(taf, "TotalCost"));
            row.addProperty("TravelType", text(taf, "TravelType"));
            row.addProperty("RequestDate", date);
            row.addProperty("fromRegion", region(call.store, trip, "FromRegionId"));
            row.addProperty("ToRegion", region(call.store, trip, "ToRegionId"));
            row.addProperty("StatusDesc", text(taf, "Status"));
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("TafListing", rows);
        return out;
    }

    /** One request: header, a row per trip and the history, in the fields TafDetailFragment reads. */
    static Object detail(StubServer.Call call) {
        JsonObject taf = call.store.find("travelRequests", "TafID", call.str("TafID"));
        if (taf == null) return new JsonObject();
        JsonObject out = new JsonObject();
        out.addProperty("RequestId", taf.get("TafID").getAsInt());
        out.addProperty("TravelCost", taf.get("TotalCost").getAsInt());
        out.addProperty("AdvanceAmount", taf.has("AdvanceAmount") ? taf.get("AdvanceAmount").getAsInt() : 0);
        out.addProperty("TravelType", text(taf, "TravelType"));
        out.addProperty("tafInitialDate", text(taf, "RequestDate"));
        JsonObject requester = call.store.employee(text(taf, "EmpCode"));
        JsonObject contract = new JsonObject();
        contract.addProperty("Employee_code", text(requester, "EmpCode"));
        contract.addProperty("Emp_name", text(requester, "Emp_name"));
        out.add("empContract", contract);

        JsonArray trips = new JsonArray();
        for (JsonElement e : taf.getAsJsonArray("GroupTAFDetail1")) {
            JsonObject t = e.getAsJsonObject();
            boolean air = "1".equals(text(t, "TravelModeId"));
            JsonObject row = new JsonObject();
            row.addProperty("fromCity", text(t, "FromCityName"));
            row.addProperty("ToCity", text(t, "ToCityName"));
            row.addProperty("RequestDate", text(t, "TravelScheduleTime"));
            row.addProperty("TravelMode", air || text(t, "VehicleTypeName") == null ? text(t, "TravelModeName")
                    : text(t, "TravelModeName") + " (" + text(t, "VehicleTypeName") + ")");
            row.addProperty("flightDetail", air ? "Departure " + text(t, "FlightDeparture") + ", fare " + text(t, "FlightCost")
                    : "Distance " + text(t, "EstimatedTravelDistance") + " km");
            row.addProperty("HotelName", "1".equals(text(t, "AccommodationRequire"))
                    ? "Official accommodation, " + text(t, "HotelCost") : "Not required");
            row.addProperty("NoOfNights", text(t, "NoOfNight"));
            row.addProperty("OfficalNights", text(t, "OfficialNight"));
            row.addProperty("PersonalNights", text(t, "PersoanlNight"));
            row.addProperty("OtherRequirement", "true".equals(text(t, "PickDropRequire")) ? "Pick and drop: " + text(t, "Pick") : "");
            row.addProperty("tafStatus", text(taf, "Status"));
            trips.add(row);
        }
        out.add("TafDetailList", trips);

        JsonArray history = new JsonArray();
        for (JsonElement e : taf.getAsJsonArray("History")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("NameDesignation", text(h, "by"));
            row.addProperty("ActionTakenOn", text(h, "date"));
            row.addProperty("QueryStatus", text(h, "action"));
            row.addProperty("JobtitleDescription", text(h, "designation"));
            row.addProperty("Comments", text(h, "comments"));
            history.add(row);
        }
        out.add("TafHistoryList", history);
        return out;
    }

    static String text(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }
}
