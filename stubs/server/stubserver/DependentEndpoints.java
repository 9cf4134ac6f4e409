package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Medical dependents: list, enrol and edit (duplicate CNIC refused with Status "-2"), the CNIC and
 * extra images (raw JPEG bodies with their metadata in headers, served back under the image base
 * files/medical_dependent_image_url/), comments and status changes (6 re-submitted, 7 deleted).
 *
 * Store lists: "dependents" (the reply fields of the list, plus EmpCode), "dependentImages"
 * {imageId, DependentID, ImageName, imageType} and "dependentComments" {DependentID, COMMENT_BY,
 * COMMENT_DATE, CLAIM_COMMENT, COMMENT_BY_ID}.
 */
public final class DependentEndpoints {
    static final String IMAGE_FOLDER = "medical_dependent_image_url/";
    static final String DELETED = "7";

    private DependentEndpoints() {
    }

    public static void register(StubServer s) {
        s.on("methode_get_dependents", DependentEndpoints::list);
        s.on("method_add_dependent", call -> save(call, null));
        s.on("method_edit_dependent", call -> save(call, call.str("DEP_ID")));
        s.on("method_add_dependent_image", DependentEndpoints::addImage);
        s.on("method_get_dependent_images", DependentEndpoints::images);
        s.on("method_delete_dependent_image", DependentEndpoints::deleteImage);
        s.on("method_get_dependent_comment", DependentEndpoints::comments);
        s.on("method_update_dependent_comment", DependentEndpoints::updateComment);
    }

    static JsonObject reply(String errMessage) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrMessage", errMessage);
        return o;
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The dependent with this id that belongs to the employee, or null. */
    static JsonObject dependentOf(StubServer.Call call, JsonObject emp, String id) {
        JsonObject dep = call.store.find("dependents", "EMP_DEP_ID", id);
        if (dep == null || emp == null || !text(dep, "EmpCode").equals(text(emp, "EmpCode"))) return null;
        return dep;
    }

    static Object list(StubServer.Call call) {
        JsonObject emp = call.employee();
        if (emp == null) return reply("Invalid employee");
        JsonArray out = new JsonArray();
        for (JsonElement e : call.store.list("dependents")) {
            JsonObject dep = e.getAsJsonObject();
            if (!text(dep, "EmpCode").equals(text(emp, "EmpCode"))) continue;
            JsonObject row = dep.deepCopy();
            row.remove("EmpCode");
            out.add(row);
        }
        JsonObject r = reply("true");
        r.add("DependentList", out);
        return r;
    }

    /** Enrols (id null, status from IS_ACTIVE: "1") or updates (status "6") a dependent. */
    static Object save(StubServer.Call call, String id) {
        JsonObject emp = call.employee();
        if (emp == null || call.body == null) return reply("Invalid employee");
        String first = call.str("DEP_FIRSTNAME"), last = call.str("DEP_LASTNAME");
        if (first == null || first.trim().isEmpty() || last == null || last.trim().isEmpty()) {
            return reply("First and last name are required");
        }
        JsonObject dep = null;
        if (id != null) {
            dep = dependentOf(call, emp, id);
            if (dep == null || DELETED.equals(text(dep, "IS_ACTIVE"))) return reply("Dependent not found");
        }
        String cnic = call.str("DEP_CNIC") == null ? "" : call.str("DEP_CNIC").trim();
        if (!cnic.isEmpty()) {
            for (JsonElement e : call.store.list("dependents")) {
                JsonObject other = e.getAsJsonObject();
                if (other != dep && cnic.equals(text(other, "EMP_DEP_CNIC")) && !DELETED.equals(text(other, "IS_ACTIVE"))) {
                    JsonObject r = reply("true");
                    r.addProperty("Status", "-2");
                    return r;
                }
            }
        }
        if (dep == null) {
            dep = new JsonObject();
            dep.addProperty("EMP_DEP_ID", call.store.nextId("dependents"));
            dep.addProperty("EmpCode", text(emp, "EmpCode"));
        }
        dep.addProperty("EMP_DEP_FIRSTNAME", first);
        dep.addProperty("EMP_DEP_LASTNAME", last);
        dep.addProperty("EMP_DEP_AGE", call.str("DEP_AGE") == null ? "" : call.str("DEP_AGE"));
        dep.addProperty("EMP_DEP_GENDER", call.str("DEP_GENDER") == null ? "" : call.str("DEP_GENDER"));
        dep.addProperty("EMP_RELATION", call.str("EMP_RELATION") == null ? "" : call.str("EMP_RELATION"));
        dep.addProperty("EMP_RELATION_WORKDAY", call.str("EMP_RELATION") == null ? "" : call.str("EMP_RELATION"));
        dep.addProperty("EMP_DEP_CNIC", cnic);
        dep.addProperty("EMP_DEP_DOB", call.str("DEP_DOB") == null ? "" : call.str("DEP_DOB"));
        dep.addProperty("MARTIAL_STATUS", call.str("MARTIAL_STATUS") == null ? "" : call.str("MARTIAL_STATUS"));
        dep.addProperty("IS_ACTIVE", id == null ? (call.str("IS_ACTIVE") == null ? "1" : call.str("IS_ACTIVE")) : "6");
        if (id == null) call.store.list("dependents").add(dep);
        JsonObject r = reply("true");
        r.addProperty("Status", text(dep, "EMP_DEP_ID"));
        return r;
    }

    /** Raw JPEG body; AuthToken, DependentID, ImageName and imageType headers. */
    static Object addImage(StubServer.Call call) {
        JsonObject emp = call.employee();
        JsonObject dep = dependentOf(call, emp, call.header("DependentID"));
        String name = call.header("ImageName");
        if (dep == null) return "\"Dependent not found\"";
        if (name == null || name.isEmpty() || call.bytes.length == 0) return "\"No image received\"";
        String type = call.header("imageType") == null || call.header("imageType").isEmpty() ? "3" : call.header("imageType");
        int imageId = call.store.nextId("dependentImages");
        // Two pictures picked in the same second share a name: keep both by prefixing the id.
        if (call.store.find("dependentImages", "ImageName", name) != null) name = imageId + "_" + name;
        JsonObject image = new JsonObject();
        image.addProperty("imageId", String.valueOf(imageId));
        image.addProperty("DependentID", text(dep, "EMP_DEP_ID"));
        image.addProperty("ImageName", name);
        image.addProperty("imageType", type);
        call.store.list("dependentImages").add(image);
        call.store.putFile(IMAGE_FOLDER + name, call.bytes);
        return "\"Recieved the image on server\"";
    }

    static Object images(StubServer.Call call) {
        JsonObject dep = dependentOf(call, call.employee(), call.str("Dependent_Id"));
        if (dep == null) return reply("Dependent not found");
        JsonArray out = new JsonArray();
        for (JsonElement e : call.store.list("dependentImages")) {
            JsonObject image = e.getAsJsonObject();
            if (!text(image, "DependentID").equals(text(dep, "EMP_DEP_ID"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("ImageName", text(image, "ImageName"));
            row.addProperty("imageType", text(image, "imageType"));
            row.addProperty("imageId", text(image, "imageId"));
            out.add(row);
        }
        JsonObject r = reply("true");
        r.add("ImagesNameList", out);
        return r;
    }

    /** Empty body; AuthToken, ImageId and ImageName headers. */
    static Object deleteImage(StubServer.Call call) {
        JsonObject emp = call.employee();
        JsonObject image = call.store.find("dependentImages", "imageId", call.header("ImageId"));
        if (image == null || !text(image, "ImageName").equals(call.header("ImageName"))
                || dependentOf(call, emp, text(image, "DependentID")) == null) {
            return reply("Image file not found.");
        }
        call.store.list("dependentImages").remove(image);
        call.store.putFile(IMAGE_FOLDER + text(image, "ImageName"), null);
        return reply("Image file deleted completely.");
    }

    static Object comments(StubServer.Call call) {
        JsonObject dep = dependentOf(call, call.employee(), call.str("dependentID"));
        if (dep == null) return reply("Dependent not found");
        JsonArray out = new JsonArray();
        for (JsonElement e : call.store.list("dependentComments")) {
            JsonObject c = e.getAsJsonObject();
            if (!text(c, "DependentID").equals(text(dep, "EMP_DEP_ID"))) continue;
            JsonObject row = c.deepCopy();
            row.remove("DependentID");
            out.add(row);
        }
        JsonObject r = reply("true");
        r.add("CommentsList", out);
        return r;
    }

    /** Adds the comment and moves the dependent to status_id: "6" re-submitted or "7" deleted. */
    static Object updateComment(StubServer.Call call) {
        JsonObject emp = call.employee();
        JsonObject dep = dependentOf(call, emp, call.str("dependent_id"));
        String status = call.str("status_id");
        if (dep == null || DELETED.equals(text(dep, "IS_ACTIVE"))) return reply("Dependent not found");
        if (!"6".equals(status) && !DELETED.equals(status)) return reply("Invalid status");
        JsonObject c = new JsonObject();
        c.addProperty("DependentID", text(dep, "EMP_DEP_ID"));
        c.addProperty("COMMENT_BY", call.str("comment_by") == null || call.str("comment_by").isEmpty() ? text(emp, "Emp_name") : call.str("comment_by"));
        c.addProperty("COMMENT_DATE", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
        c.addProperty("CLAIM_COMMENT", call.str("emp_comment") == null ? "" : call.str("emp_comment"));
        c.addProperty("COMMENT_BY_ID", text(emp, "EmpID"));
        call.store.list("dependentComments").add(c);
        dep.addProperty("IS_ACTIVE", status);
        return reply("true");
    }
}
