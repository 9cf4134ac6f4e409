package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

/**
 * Expense claims: types, the employee's division and budget owner, subtypes, submit (stored in list
 * "expenseClaims" with an approval task in "tasks"), receipt upload (files under FOLDER), the
 * claimant's list by period and one claim's details with its history and attachments.
 */
public class ExpenseEndpoints {
    /** Folder under /files/ that R.string.expanse_claim_files points at. */
    static final String FOLDER = "expanse_claim_files/";

    private static final String APP_DATE = "M/d/yyyy";
    private static final String LIST_DATE = "M/dd/yyyy hh:mm:ss a";
    private static final String HISTORY_DATE = "yyyy-MM-dd HH:mm";

    public static void register(StubServer s) {
        s.on("method_get_expenseclaim_types", call -> {
            JsonObject out = new JsonObject();
            out.add("expenseTypeList", call.store.list("expenseTypes").deepCopy());
            return out;
        });

        s.on("method_get_expenseclaim_final", call -> {
            JsonObject emp = call.employee();
            JsonObject out = new JsonObject();
            if (emp == null) return out;
            JsonObject division = call.store.find("expenseDivisions", "Division_Name", text(emp, "Division"));
            JsonObject owner = budgetOwner(call.store, emp, division);
            out.addProperty("Division_ID", division == null ? "" : text(division, "Division_ID"));
            out.addProperty("Division_Name", division == null ? text(emp, "Division") : text(division, "Division_Name"));
            out.addProperty("CostCentre_ID", division == null ? "" : text(division, "CostCentre_ID"));
            out.addProperty("BudgetOwner_ID", owner == null ? "" : text(owner, "EmpID"));
            out.addProperty("BudgetOwner_Name", owner == null ? "" : text(owner, "Emp_name"));
            return out;
        });

        s.on("method_get_expenseclaim_subtypes", call -> {
            String typeId = call.str("ExpenseTypeID");
            JsonArray list = new JsonArray();
            JsonObject type = call.store.find("expenseTypes", "valueField", typeId);
            for (JsonElement e : call.store.list("expenseSubTypes")) {
                JsonObject sub = e.getAsJsonObject();
                if (!text(sub, "ExpenseTypeId").equals(typeId)) continue;
                JsonObject row = sub.deepCopy();
                row.addProperty("ExpenseTypeName", type == null ? "" : text(type, "nameField"));
                list.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("DimensionList", list);
            return out;
        });

        s.on("method_get_expenseclaim_submit_claim", ExpenseEndpoints::submit);
        s.on("method_get_expenseclaim_upload_image", ExpenseEndpoints::upload);
        s.on("method_get_expenseclaim_listing", ExpenseEndpoints::listing);
        s.on("method_get_expenseclaim_get_details", ExpenseEndpoints::details);
    }

    /** The division's budget owner; one who claims for himself goes to his own manager. */
    static JsonObject budgetOwner(Store store, JsonObject emp, JsonObject division) {
        String ownerCode = division == null ? null : text(division, "BudgetOwnerEmpCode");
        if (ownerCode == null || ownerCode.isEmpty() || ownerCode.equalsIgnoreCase(text(emp, "EmpCode"))) {
            String manager = text(emp, "ManagerEmpCode");
            if (!manager.isEmpty()) ownerCode = manager;
        }
        return store.employee(ownerCode);
    }

    static Object submit(StubServer.Call call) {
        JsonObject emp = call.employee();
        JsonObject out = new JsonObject();
        JsonArray lines = call.body != null && call.body.has("ExpenseClaimMasterDetail") && call.body.get("ExpenseClaimMasterDetail").isJsonArray()
                ? call.body.getAsJsonArray("ExpenseClaimMasterDetail") : new JsonArray();
        if (emp == null || lines.size() == 0) {
            out.addProperty("Status", false);
            out.addProperty("Message", emp == null ? "Unknown employee" : "A claim needs at least one expense line");
            return out;
        }
        Store store = call.store;
        JsonObject owner = store.employeeById(call.str("BudgetOwnerId"));
        if (owner == null) {
            owner = budgetOwner(store, emp, store.find("expenseDivisions", "Division_Name", text(emp, "Division")));
        }
        JsonObject type = store.find("expenseTypes", "valueField", call.str("ExpenseTypeId"));
        int id = store.nextId("expenseClaims");
        Date now = new Date();
        double net = 0;
        for (JsonElement line : lines) net += number(line.getAsJsonObject(), "TotalAmount");

        JsonObject claim = call.body.deepCopy();
        claim.addProperty("ExpID", String.valueOf(id));
        claim.addProperty("EmpCode", text(emp, "EmpCode"));
        claim.addProperty("EmpID", text(emp, "EmpID"));
        claim.addProperty("ExpenseTypeName", type == null ? "" : text(type, "nameField"));
        claim.addProperty("SubmittedOn", format(HISTORY_DATE, now));
        claim.addProperty("NetAmount", amount(net));
        claim.addProperty("Status", "Submitted");
        claim.addProperty("StatusId", "2");
        claim.addProperty("ApproverEmpCode", owner == null ? "" : text(owner, "EmpCode"));
        claim.add("Images", new JsonArray());
        JsonArray history = new JsonArray();
        history.add(historyRow(emp, "Submitted", "", now));
        claim.add("History", history);
        store.list("expenseClaims").add(claim);

        JsonObject task = new JsonObject();
        task.addProperty("Taskid", String.valueOf(store.nextId("tasks")));
        task.addProperty("Requestid", String.valueOf(id));
        task.addProperty("Processname", "Expense Claim");
        task.addProperty("Requestdate", format("yyyy-MM-dd", now));
        task.addProperty("Requestedby", text(emp, "Emp_name"));
        task.addProperty("Instanceid", String.valueOf(store.nextId("instances")));
        Date expenseDate = parse(APP_DATE, text(lines.get(0).getAsJsonObject(), "ExpenseDate"));
        task.addProperty("Taskdate", format("yyyy-MM-dd", expenseDate == null ? now : expenseDate));
        task.addProperty("ApproverEmpCode", owner == null ? "" : text(owner, "EmpCode"));
        task.addProperty("Status", "Pending");
        store.list("tasks").add(task);

        out.addProperty("Status", true);
        out.addProperty("ExpenseClaimID", id);
        return out;
    }

    static JsonObject historyRow(JsonObject emp, String action, String comments, Date when) {
        JsonObject row = new JsonObject();
        row.addProperty("by", text(emp, "Emp_name"));
        row.addProperty("designation", text(emp, "Designation"));
        row.addProperty("action", action);
        row.addProperty("comments", comments);
        row.addProperty("date", format(HISTORY_DATE, when));
        return row;
    }

    static Object upload(StubServer.Call call) {
        String empCode = call.header("EmpCode");
        JsonObject emp = empCode == null ? null : call.store.employee(empCode);
        if (emp == null) emp = call.store.employeeByToken(call.header("AuthToken"));
        JsonObject out = new JsonObject();
        JsonArray images = call.body == null || !call.body.has("ImagesList") ? new JsonArray() : call.body.getAsJsonArray("ImagesList");
        String last = null;
        for (JsonElement e : images) {
            JsonObject image = e.getAsJsonObject();
            JsonObject claim = call.store.find("expenseClaims", "ExpID", text(image, "ExpenseClaimID"));
            String name = text(image, "ImageName");
            if (emp == null || claim == null || !text(claim, "EmpCode").equalsIgnoreCase(text(emp, "EmpCode")) || name.isEmpty()) {
                out.addProperty("Status", "False");
                return out;
            }
            byte[] bytes = Base64.getMimeDecoder().decode(text(image, "ImageData").getBytes(StandardCharsets.US_ASCII));
            String stored = text(claim, "ExpID") + "_" + name.replace('/', '_');
            call.store.putFile(FOLDER + stored, bytes);
            JsonObject row = new JsonObject();
            row.addProperty("ExpenseImageId", String.valueOf(call.store.nextId("expenseImages")));
            row.addProperty("ExpenseImageType", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
            row.addProperty("ExpenseClaimID", text(claim, "ExpID"));
            row.addProperty("ExpenseClaimImage", stored);
            claim.getAsJsonArray("Images").add(row);
            last = stored;
        }
        out.addProperty("Status", true);
        if (last != null) out.addProperty("ImageName", last);
        return out;
    }

    /** The signed-in employee's claims requested on or after reqFromDate (MM/dd/yyyy). */
    static Object listing(StubServer.Call call) {
        JsonObject emp = call.employee();
        Date from = parse("MM/dd/yyyy", call.str("reqFromDate"));
        JsonArray rows = new JsonArray();
        if (emp != null) {
            for (JsonElement e : call.store.list("expenseClaims")) {
                JsonObject claim = e.getAsJsonObject();
                if (!text(claim, "EmpCode").equalsIgnoreCase(text(emp, "EmpCode"))) continue;
                Date requested = requestDate(claim);
                if (from != null && requested.before(from)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("ExpenseID", text(claim, "ExpID"));
                row.addProperty("NetAmount", text(claim, "NetAmount"));
                row.addProperty("RequestDate", format(LIST_DATE, requested));
                row.addProperty("StatusDesc", text(claim, "Status"));
                row.addProperty("StatusId", text(claim, "StatusId"));
                row.addProperty("TAFId", "0");
                row.addProperty("ExpenseType", text(claim, "ExpenseTypeName"));
                rows.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("ExpenseListing", rows);
        return out;
    }

    /** For the claimant and for whoever holds one of its approval tasks. */
    static Object details(StubServer.Call call) {
        JsonObject emp = call.employee();
        JsonObject claim = call.store.find("expenseClaims", "ExpID", call.str("ExpenseID"));
        JsonObject out = new JsonObject();
        JsonArray lines = new JsonArray();
        JsonArray history = new JsonArray();
        JsonArray images = new JsonArray();
        out.add("ExpenseDetailList", lines);
        out.add("ExpenseActionHistoryList", history);
        out.add("ExpenseImage", images);
        if (claim == null || emp == null || !mayView(call.store, claim, text(emp, "EmpCode"))) return out;

        for (JsonElement e : claim.getAsJsonArray("ExpenseClaimMasterDetail")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"Description", "DimensionType", "Rate", "GLCode", "Quantity", "Advance", "Amount", "TotalAmount", "Purpose"}) {
                row.addProperty(key, text(line, key));
            }
            Date date = parse(APP_DATE, text(line, "ExpenseDate"));
            row.addProperty("ExpenseDate", date == null ? text(line, "ExpenseDate") : format("M/dd/yyyy", date));
            lines.add(row);
        }
        for (JsonElement e : claim.getAsJsonArray("History")) {
            JsonObject step = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("ActionTaken", text(step, "action"));
            Date date = parse(HISTORY_DATE, text(step, "date"));
            row.addProperty("ActionTakenOn", date == null ? "" : format("M/dd/yyyy", date));
            String designation = text(step, "designation");
            row.addProperty("NameRole", text(step, "by") + (designation.isEmpty() ? "" : " (" + designation + ")"));
            row.addProperty("Remarks", text(step, "comments"));
            history.add(row);
        }
        images.addAll(claim.getAsJsonArray("Images").deepCopy());

        JsonObject claimant = call.store.employee(text(claim, "EmpCode"));
        JsonObject contract = new JsonObject();
        contract.addProperty("Employee_code", text(claimant, "EmpCode"));
        contract.addProperty("Phone", text(claimant, "Phone"));
        contract.addProperty("Emp_name", text(claimant, "Emp_name"));
        contract.addProperty("Job_group", text(claimant, "Job_group"));
        contract.addProperty("Email", text(claimant, "Email"));
        contract.addProperty("Region", text(claimant, "Region"));
        contract.addProperty("City", text(claimant, "City"));
        out.add("empContract", contract);
        out.addProperty("RequestDate", format(LIST_DATE, requestDate(claim)));
        out.addProperty("ExpenseTypeName", text(claim, "ExpenseTypeName"));
        out.addProperty("Status", text(claim, "Status"));
        return out;
    }

    static boolean mayView(Store store, JsonObject claim, String empCode) {
        if (text(claim, "EmpCode").equalsIgnoreCase(empCode)) return true;
        for (JsonElement e : store.list("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if ("Expense Claim".equals(text(task, "Processname")) && text(task, "Requestid").equals(text(claim, "ExpID"))
                    && text(task, "ApproverEmpCode").equalsIgnoreCase(empCode)) return true;
        }
        return false;
    }

    /** The day the app gave as RequestDate, at the time the claim came in. */
    static Date requestDate(JsonObject claim) {
        Date submitted = parse(HISTORY_DATE, text(claim, "SubmittedOn"));
        Date day = parse(APP_DATE, text(claim, "RequestDate"));
        if (day == null) return submitted;
        String time = format("HH:mm", submitted);
        Date both = parse(APP_DATE + " HH:mm", text(claim, "RequestDate") + " " + time);
        return both == null ? day : both;
    }

    static String text(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key) instanceof JsonNull) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double number(JsonObject o, String key) {
        try {
            return Double.parseDouble(text(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String amount(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    static Date parse(String pattern, String text) {
        if (text == null || text.isEmpty() || text.equals("null")) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
