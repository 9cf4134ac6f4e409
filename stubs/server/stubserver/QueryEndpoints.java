/*
 * Answers the helpdesk requests (category tree, region numbers, tickets, photos, feedback) from
 * lists in the shared call.store, copying only named fields out through pick. New tickets and
 * feedback get numbers from nextId and are appended to their lists, and tickets keep their own
 * status and History. Listing and detail read those tickets back, but only those whose EmpCode
 * matches the signed-in employee. A photo upload writes the decoded bytes under e2e_docs and
 * records the file name on the ticket. Unknown employees get an empty array from the category
 * calls and an ErrMessage object from the others.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

/**
 * Helpdesk queries: the category tree, region numbers, tickets (create, photo, list by period,
 * detail with history) and contact-us feedback. Data: seed/queries.json (queryMainCategories,
 * queryCategories, queryRegionNumbers, queryTickets, queryFeedback). Photos are kept under
 * files/e2e_docs/ and served back at the e2e_docs base.
 */
public final class QueryEndpoints {
    static final String DOCS = "e2e_docs/";

    private QueryEndpoints() {
    }

    public static void register(StubServer s) {
        s.on("method_get_main_category_listing", QueryEndpoints::mainCategories);
        s.on("method_get_category_by_id_listing", QueryEndpoints::categoriesOfMain);
        s.on("method_get_categories_updated", QueryEndpoints::categoryTree);
        s.on("method_get_number_by_region_listing", QueryEndpoints::regionNumbers);
        s.on("method_submit_e2e_request", QueryEndpoints::submit);
        s.on("method_323_upload_image", QueryEndpoints::uploadImage);
        s.on("method_get_e2e_listing", QueryEndpoints::listing);
        s.on("method_get_e2e_detail", QueryEndpoints::detail);
        s.on("method_savefeedback", QueryEndpoints::saveFeedback);
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrMessage", message);
        return o;
    }

    /** Copies the named fields that o holds (the app's parsers accept no other field). */
    static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (o.has(f)) out.add(f, o.get(f));
        }
        return out;
    }

    static Object mainCategories(StubServer.Call call) {
        if (call.employee() == null) return new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : call.store.list("queryMainCategories")) {
            JsonObject c = e.getAsJsonObject();
            if ("true".equalsIgnoreCase(c.get("Active").getAsString())) {
                out.add(pick(c, "Active", "MainCategoryId", "MainCategoryName", "Alias", "CategoryImage"));
            }
        }
        return out;
    }

    static Object categoriesOfMain(StubServer.Call call) {
        if (call.employee() == null) return new JsonArray();
        int mainId = call.integer("MainCategoryId", -1);
        JsonArray out = new JsonArray();
        for (JsonElement e : call.store.list("queryCategories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("CategoryMainId").getAsInt() != mainId) continue;
            JsonObject o = pick(c, "CategoryMainId", "CategoryId", "CategoryName", "CategoryImage", "IsListingSubCategory");
            JsonArray subs = new JsonArray();
            for (JsonElement se : c.getAsJsonArray("subCatogoriesList")) {
                JsonObject sub = pick(se.getAsJsonObject(), "SubcategoryId", "SubcategoryName", "Alias", "SubCategoryImage",
                        "IsAttachment", "IsForm", "AssignedToEmail", "TurnaroundTime", "lstAssignedTo");
                sub.add("CategoryId", c.get("CategoryId"));
                subs.add(sub);
            }
            o.add("subCatogoriesList", subs);
            out.add(o);
        }
        return out;
    }

    /** The whole tree for the spinner form: categories with their subcategories. */
    static Object categoryTree(StubServer.Call call) {
        if (call.employee() == null) return new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : call.store.list("queryCategories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = pick(c, "CategoryId", "CategoryName");
            JsonArray subs = new JsonArray();
            for (JsonElement se : c.getAsJsonArray("subCatogoriesList")) {
                JsonObject sub = pick(se.getAsJsonObject(), "SubcategoryId", "SubcategoryName", "Alias", "AssignedToEmail", "TurnaroundTime");
                sub.add("CategoryId", c.get("CategoryId"));
                subs.add(sub);
            }
            o.add("subCatogoriesList", subs);
            out.add(o);
        }
        return out;
    }

    static Object regionNumbers(StubServer.Call call) {
        if (call.employee() == null) return error("Invalid user");
        JsonObject region = call.store.find("queryRegionNumbers", "RegionName", call.str("RegionName"));
        if (region == null) return error("No numbers for this region");
        return pick(region, "RegionName", "TeaboyPhoneNumber", "VCSupportPhoneNumber", "ACHeatingPhoneNumber");
    }

    static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static Object submit(StubServer.Call call) {
        JsonObject emp = call.employee();
        if (emp == null) return error("Invalid user");
        String description = call.str("Description");
        if (description == null || description.trim().isEmpty()) return error("Description is required");
        int categoryId = call.integer("CategoryId", 0);
        int subcategoryId = call.integer("SubcategoryId", 0);
        JsonObject category = call.store.find("queryCategories", "CategoryId", String.valueOf(categoryId));
        JsonObject subcategory = null;
        if (category != null) {
            for (JsonElement se : category.getAsJsonArray("subCatogoriesList")) {
                if (se.getAsJsonObject().get("SubcategoryId").getAsInt() == subcategoryId) subcategory = se.getAsJsonObject();
            }
        }
        if (subcategory == null) return error("Unknown category");

        boolean cc = "true".equalsIgnoreCase(call.str("CcToLinemanager"));
        String assignedTo = call.str("AssignedTo");
        if (assignedTo == null || assignedTo.isEmpty()) assignedTo = subcategory.get("AssignedToEmail").getAsString();

        JsonObject ticket = new JsonObject();
        int id = call.store.nextId("queryTickets");
        ticket.addProperty("TicketId", id);
        ticket.addProperty("EmpCode", emp.get("EmpCode").getAsString());
        ticket.addProperty("CategoryId", categoryId);
        ticket.addProperty("SubcategoryId", subcategoryId);
        ticket.addProperty("Category", category.get("CategoryName").getAsString() + " - " + subcategory.get("SubcategoryName").getAsString());
        ticket.addProperty("Description", description);
        ticket.addProperty("CcToLinemanager", cc);
        if (cc && emp.has("ManagerEmpCode") && !emp.get("ManagerEmpCode").isJsonNull()) {
            ticket.add("CcEmpCode", emp.get("ManagerEmpCode"));
        }
        ticket.addProperty("AssignedTo", assignedTo);
        ticket.addProperty("StatusId", "Open");
        ticket.addProperty("CreatedDate", today("yyyy-MM-dd"));
        ticket.addProperty("CloseDate", "");
        ticket.add("AttachmentName", JsonNull.INSTANCE);
        JsonArray history = new JsonArray();
        JsonObject h = new JsonObject();
        h.addProperty("by", emp.get("Emp_name").getAsString());
        h.addProperty("designation", emp.get("Designation").getAsString());
        h.addProperty("action", "Submitted");
        h.addProperty("status", "Open");
        h.addProperty("comments", description);
        h.addProperty("date", today("yyyy-MM-dd HH:mm"));
        history.add(h);
        ticket.add("History", history);
        call.store.list("queryTickets").add(ticket);

        JsonObject out = error("True");
        out.addProperty("TicketId", id);
        return out;
    }

    /** One photo of a ticket the signed-in employee raised; kept and served at e2e_docs. */
    static Object uploadImage(StubServer.Call call) {
        JsonObject emp = call.employee();
        if (emp == null) return error("Invalid user");
        JsonObject ticket = call.store.find("queryTickets", "TicketId", call.str("TicketId"));
        if (ticket == null || !emp.get("EmpCode").getAsString().equals(ticket.get("EmpCode").getAsString())) {
            return error("Unknown ticket");
        }
        String name = call.str("ImageName");
        String data = call.str("ImageData");
        if (name == null || data == null) return error("No image");
        name = name.replaceAll("[^A-Za-z0-9_.-]", "_");
        name = ticket.get("TicketId").getAsString() + "_" + name;
        call.store.putFile(DOCS + name, Base64.getMimeDecoder().decode(data));
        ticket.addProperty("AttachmentName", name);
        return error("True");
    }

    static Object listing(StubServer.Call call) {
        JsonObject emp = call.employee();
        if (emp == null) return error("Invalid user");
        String code = emp.get("EmpCode").getAsString();
        String from = call.str("fromDate");
        String to = call.str("toDate");
        int open = 0, progress = 0, closed = 0;
        JsonArray list = new JsonArray();
        for (JsonElement e : call.store.list("queryTickets")) {
            JsonObject t = e.getAsJsonObject();
            if (!code.equals(t.get("EmpCode").getAsString())) continue;
            String status = t.get("StatusId").getAsString();
            if (status.equalsIgnoreCase("Open")) open++;
            else if (status.equalsIgnoreCase("In Progress")) progress++;
            else closed++;
            String created = t.get("CreatedDate").getAsString();
            if (from != null && created.compareTo(from) < 0) continue;
            if (to != null && created.compareTo(to) > 0) continue;
            JsonObject row = new JsonObject();
            row.addProperty("TicketId", t.get("TicketId").getAsString());
            row.addProperty("CreatedDate", created);
            row.addProperty("CloseDate", t.get("CloseDate").getAsString());
            row.addProperty("Description", t.get("Description").getAsString());
            row.addProperty("StatusId", status);
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("OpenQueries", String.valueOf(open));
        out.addProperty("InProgressQueries", String.valueOf(progress));
        out.addProperty("ClosedQueries", String.valueOf(closed));
        out.add("e2eListing", list);
        return out;
    }

    static String statusDigit(String status) {
        if (status.equalsIgnoreCase("Open")) return "1";
        if (status.equalsIgnoreCase("In Progress")) return "2";
        return "3";
    }

    static Object detail(StubServer.Call call) {
        JsonObject emp = call.employee();
        if (emp == null) return error("Invalid user");
        JsonObject t = call.store.find("queryTickets", "TicketId", call.str("TicketId"));
        if (t == null || !emp.get("EmpCode").getAsString().equals(t.get("EmpCode").getAsString())) {
            return error("Unknown ticket");
        }
        JsonObject query = new JsonObject();
        query.addProperty("Description", t.get("Description").getAsString());
        query.addProperty("Category", t.get("Category").getAsString());
        query.addProperty("CcToLinemanager", String.valueOf(t.get("CcToLinemanager").getAsBoolean()));
        query.addProperty("StatusId", statusDigit(t.get("StatusId").getAsString()));
        query.add("AttachmentName", t.get("AttachmentName"));
        JsonArray history = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("History")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("NameDesignation", h.get("by").getAsString() + " (" + h.get("designation").getAsString() + ")");
            row.addProperty("ActionTakenOn", h.get("date").getAsString());
            row.addProperty("QueryStatus", h.get("status").getAsString());
            row.addProperty("ActionDescription", "<b>" + h.get("action").getAsString() + "</b>");
            row.addProperty("Comments", h.get("comments").getAsString());
            history.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("e2qQuery", query);
        out.add("e2ehistory", history);
        return out;
    }

    static Object saveFeedback(StubServer.Call call) {
        JsonObject emp = call.employee();
        if (emp == null) return error("Invalid user");
        String text = call.str("Feedback_desc");
        if (text == null || text.trim().length() < 10) return error("Feedback is too short");
        JsonObject f = new JsonObject();
        f.addProperty("Id", call.store.nextId("queryFeedback"));
        f.addProperty("EmpCode", emp.get("EmpCode").getAsString());
        f.addProperty("deviceID", call.str("deviceID"));
        f.addProperty("Feedback_desc", text);
        f.addProperty("Date", today("yyyy-MM-dd HH:mm"));
        call.store.list("queryFeedback").add(f);
        return error("True");
    }
}
