package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Medical claims: the employee's medical profile, outpatient (OPD) and inpatient (IPD) claims with
 * their items, images and comments, the limits left on each policy cover, and the policy files.
 * Claims live in store list "medicalClaims" (items under "items"), comments in
 * "medicalClaimComments", images in "medicalClaimImages" (bytes under files/medical_claim_image_url/).
 */
public class MedicalEndpoints {
    static final String IMAGE_FOLDER = "medical_claim_image_url/";
    static final String[] STATUS = {"", "Pending", "Sent Back", "In Progress", "Approved", "Rejected", "Re-submitted"};

    public static void register(StubServer s) {
        s.on("method_medical_get_employe_detail", MedicalEndpoints::employeeDetail);
        s.on("method_get_my_claims", MedicalEndpoints::myClaims);
        s.on("method_add_claim", call -> addClaim(call, "opdClaimDetailList"));
        s.on("method_add_ipd_claim", call -> addClaim(call, "ipdDetailList"));
        s.on("method_hex_image_upload", MedicalEndpoints::uploadImage);
        s.on("method_get_opd_claim_detail", MedicalEndpoints::opdDetail);
        s.on("method_get_ipd_claim_detail", MedicalEndpoints::ipdDetail);
        s.on("method_claim_comment", MedicalEndpoints::comments);
        s.on("method_update_claim_comment", MedicalEndpoints::updateComment);
        s.on("method_get_claim_images", MedicalEndpoints::images);
        s.on("method_edit_claim", call -> editClaim(call, "opdClaimDetailUpdateList"));
        s.on("method_edit_claim_ipd", call -> editClaim(call, "ipdClaimDetailUpdateList"));
        s.on("method_medical_delete_claim_item", MedicalEndpoints::deleteItem);
        s.on("method_delete_claim_image", MedicalEndpoints::deleteImage);
        s.on("method_get_claim_limits", MedicalEndpoints::limits);
        s.on("get_medical_file", MedicalEndpoints::files);
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrMessage", "false");
        o.addProperty("Message", message);
        return o;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("ErrMessage", "true");
        return o;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    static String text(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int number(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject profile(StubServer.Call call, JsonObject emp) {
        return call.store.find("medicalProfiles", "EmpCode", text(emp, "EmpCode"));
    }

    /** The claim the request names, if it belongs to the signed-in employee. */
    static JsonObject ownClaim(StubServer.Call call, String claimId) {
        JsonObject emp = call.employee();
        JsonObject claim = call.store.find("medicalClaims", "CLAIM_ID", claimId);
        if (emp == null || claim == null || !text(claim, "EmpCode").equalsIgnoreCase(text(emp, "EmpCode"))) return null;
        return claim;
    }

    static int total(JsonObject claim) {
        int sum = 0;
        for (JsonElement e : claim.getAsJsonArray("items")) sum += number(text(e.getAsJsonObject(), "AMOUNT_CLAIMED"));
        return sum;
    }

    static void setStatus(JsonObject claim, int status) {
        claim.addProperty("STATUS_ID", status);
        claim.addProperty("STATUS_NAME", STATUS[status]);
    }

    static void addComment(StubServer.Call call, String claimId, String by, String byId, String comment) {
        JsonObject c = new JsonObject();
        c.addProperty("CLAIM_ID", claimId);
        c.addProperty("COMMENT_BY", by);
        c.addProperty("COMMENT_BY_ID", byId);
        c.addProperty("COMMENT_DATE", now("MM/dd/yyyy HH:mm"));
        c.addProperty("CLAIM_COMMENT", comment);
        call.store.list("medicalClaimComments").add(c);
    }

    /** An item as stored: what the app sent, with the claim id and an item id of the server's. */
    static JsonObject storeItem(StubServer.Call call, JsonObject sent, String claimId, String createDate) {
        JsonObject item = sent.deepCopy();
        String detailId = text(sent, "CLAIM_DETAIL_ID");
        if (detailId.isEmpty()) detailId = String.valueOf(call.store.nextId("medicalClaimItem"));
        item.addProperty("CLAIM_DETAIL_ID", detailId);
        item.addProperty("CLAIM_ID", claimId);
        item.addProperty("CREATE_DATE", createDate);
        return item;
    }

    // E1
    static Object employeeDetail(StubServer.Call call) {
        JsonObject emp = call.employee();
        if (emp == null) return fail("Unknown employee");
        JsonObject p = profile(call, emp);
        JsonObject d = new JsonObject();
        d.addProperty("EMP_EMAIL", text(emp, "Email"));
        d.addProperty("EASY_PAISA_ACCOUNT", text(p, "EASY_PAISA_ACCOUNT"));
        d.addProperty("EMP_TYPE", text(p, "EMP_TYPE"));
        d.addProperty("MARTIAL_STATUS", text(p, "MARTIAL_STATUS"));
        JsonArray list = new JsonArray();
        list.add(d);
        JsonObject o = ok();
        o.add("EmpDetail", list);
        return o;
    }

    /** The list row of a claim (the app's OpdClaimModel). */
    static JsonObject row(JsonObject claim) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"CLAIM_ID", "CLAIM_TYPE", "STATUS_NAME", "CREATE_DATE", "EMP_NAME", "EMP_COMMENT",
                "P_CLAIM_ADMIN_COMMENT", "P_TOTAL_PAID_AMOUNT", "PATIENT_NAME", "PATIENT_EMP_RELATION", "P_HOSPITAL_NAME",
                "P_DAGNOSIS", "P_REGION_NAME", "EMP_EMAIL_ID", "EMP_CELL_NO", "EMP_EASYPAISA_NO", "CREATE_BY", "UPDATE_BY",
                "UPDATE_DATE"}) {
            r.addProperty(k, text(claim, k));
        }
        r.addProperty("CLAIM_TYPE_ID", number(text(claim, "CLAIM_TYPE_ID")));
        r.addProperty("STATUS_ID", number(text(claim, "STATUS_ID")));
        r.addProperty("P_CLAIM_TOTAL_AMOUNT", String.valueOf(total(claim)));
        return r;
    }

    static Object myClaims(StubServer.Call call) {
        JsonObject emp = call.employee();
        if (emp == null) return fail("Unknown employee");
        JsonArray rows = new JsonArray();
        JsonArray claims = call.store.list("medicalClaims");
        for (int i = claims.size() - 1; i >= 0; i--) {
            JsonObject c = claims.get(i).getAsJsonObject();
            if (text(c, "EmpCode").equalsIgnoreCase(text(emp, "EmpCode"))) rows.add(row(c));
        }
        JsonObject o = ok();
        o.add("ClaimsList", rows);
        return o;
    }

    // E10, E11
    static Object addClaim(StubServer.Call call, String itemsKey) {
        JsonObject emp = call.employee();
        if (emp == null || call.body == null) return fail("Unknown employee");
        if (!call.body.has(itemsKey) || !call.body.get(itemsKey).isJsonArray() || call.body.getAsJsonArray(itemsKey).size() == 0)
            return fail("A claim needs at least one item");
        String claimId = String.valueOf(call.store.nextId("medicalClaim"));
        String created = now("MM/dd/yyyy HH:mm:ss");
        JsonObject claim = call.body.deepCopy();
        claim.remove(itemsKey);
        claim.remove("Salt");
        claim.addProperty("CLAIM_ID", claimId);
        claim.addProperty("EmpCode", text(emp, "EmpCode"));
        claim.addProperty("EMP_NAME", text(emp, "Emp_name"));
        claim.addProperty("CREATE_DATE", created);
        claim.addProperty("P_TOTAL_PAID_AMOUNT", "0");
        claim.addProperty("P_CLAIM_ADMIN_COMMENT", "");
        if (itemsKey.startsWith("ipd")) claim.addProperty("IPD_DETAIL_ID", String.valueOf(call.store.nextId("medicalIpdDetail")));
        setStatus(claim, 1);
        JsonArray items = new JsonArray();
        for (JsonElement e : call.body.getAsJsonArray(itemsKey)) {
            JsonObject sent = e.getAsJsonObject().deepCopy();
            sent.remove("CLAIM_DETAIL_ID");
            items.add(storeItem(call, sent, claimId, created));
        }
        claim.add("items", items);
        call.store.list("medicalClaims").add(claim);
        String remarks = text(call.body, "Comments");
        if (!remarks.isEmpty()) addComment(call, claimId, text(emp, "Emp_name"), text(emp, "EmpID"), remarks);
        JsonObject o = ok();
        o.addProperty("ClaimID", claimId);
        return o;
    }

    // E12: one base64 JPEG per request, kept under the claim
    static Object uploadImage(StubServer.Call call) {
        if (call.body == null) return "\"No image\"";
        JsonObject claim = ownClaim(call, call.str("ClaimID"));
        String name = call.str("ImageName");
        String data = call.str("ImageData");
        if (claim == null || name == null || data == null) return "\"nope\"";
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return "\"nope\"";
        }
        call.store.putFile(IMAGE_FOLDER + name, bytes);
        JsonObject img = new JsonObject();
        img.addProperty("imageId", String.valueOf(call.store.nextId("medicalClaimImage")));
        img.addProperty("ImageName", name);
        img.addProperty("ClaimID", text(claim, "CLAIM_ID"));
        call.store.list("medicalClaimImages").add(img);
        return "\"Received the image on server\"";
    }

    /** The claim's items as the detail screens read them (an item without its own date takes the claim's). */
    static JsonArray items(JsonObject claim) {
        JsonArray items = claim.getAsJsonArray("items").deepCopy();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (text(item, "CREATE_DATE").isEmpty()) item.addProperty("CREATE_DATE", text(claim, "CREATE_DATE"));
            if (text(item, "CLAIM_ID").isEmpty()) item.addProperty("CLAIM_ID", text(claim, "CLAIM_ID"));
        }
        return items;
    }

    static JsonObject amounts(JsonObject claim) {
        JsonObject d = new JsonObject();
        d.addProperty("P_Total_Paid_Amount", text(claim, "P_TOTAL_PAID_AMOUNT"));
        d.addProperty("P_Claim_Total_Amount", String.valueOf(total(claim)));
        return d;
    }

    // E13
    static Object opdDetail(StubServer.Call call) {
        JsonObject claim = ownClaim(call, call.str("claim_id"));
        if (claim == null) return fail("No such claim");
        JsonObject o = ok();
        o.add("opdItemList", items(claim));
        o.add("opdClaimDetail", amounts(claim));
        return o;
    }

    // E14
    static Object ipdDetail(StubServer.Call call) {
        JsonObject claim = ownClaim(call, call.str("claim_id"));
        if (claim == null) return fail("No such claim");
        JsonObject d = amounts(claim);
        String[][] keys = {{"CONFINEMENT_FROM", "p_confinement_from"}, {"CONFINEMENT_TO", "p_confinement_to"}, {"DETAIL", "p_detail"},
                {"HOSPITAL_NAME", "P_HOSPITAL_NAME"}, {"P_SUFFERED_BEFORE_DATE", "P_SUFFERED_BEFORE_DATE"},
                {"MEDICAL_PRACTITIONER", "p_medical_practitioner"}, {"DRUGS_PRESCRIBED", "p_drugs_prescribed"},
                {"p_folio_no", "p_folio_no"}, {"ILLNESS_DATE", "p_illness_date"}, {"P_RECOVERY_DATE", "P_RECOVERY_DATE"},
                {"P_Diagnosis", "P_DAGNOSIS"}, {"SUFFERED_BEFORE", "p_suffered_before"},
                {"IS_DRUGS_PRESCRIBED", "p_is_drugs_prescribed"}, {"IPD_Detail_ID", "IPD_DETAIL_ID"}, {"CLAIM_ID", "CLAIM_ID"},
                {"COVERAGE_TYPE", "COVERAGE_TYPE"}, {"COVERAGE_TYPE_ID", "COVERAGE_TYPE_ID"}, {"PATIENT_NAME", "PATIENT_NAME"},
                {"PATIENT_EMP_RELATION", "PATIENT_EMP_RELATION"}, {"P_PATIENT_ID", "P_PATIENT_ID"}};
        for (String[] k : keys) d.addProperty(k[0], text(claim, k[1]));
        JsonObject o = ok();
        o.add("ipdClaimDetail", d);
        o.add("ipdItemList", items(claim));
        return o;
    }

    // E15 (the reply key is spelt as the app reads it)
    static Object comments(StubServer.Call call) {
        JsonObject claim = ownClaim(call, call.str("claimID"));
        if (claim == null) return fail("No such claim");
        JsonArray list = new JsonArray();
        for (JsonElement e : call.store.list("medicalClaimComments")) {
            JsonObject c = e.getAsJsonObject();
            if (text(c, "CLAIM_ID").equals(text(claim, "CLAIM_ID"))) {
                JsonObject r = c.deepCopy();
                r.remove("CLAIM_ID");
                list.add(r);
            }
        }
        JsonObject o = ok();
        o.add("CommentstList", list);
        return o;
    }

    // E18: the employee's comment; the claim goes back to the health team as re-submitted
    static Object updateComment(StubServer.Call call) {
        JsonObject claim = ownClaim(call, call.str("claim_id"));
        if (claim == null) return fail("No such claim");
        String comment = call.str("emp_comment");
        if (comment == null || comment.trim().isEmpty()) return fail("Empty comment");
        addComment(call, text(claim, "CLAIM_ID"), text(call.body, "comment_by"), text(call.body, "comment_by_id"), comment);
        claim.addProperty("EMP_COMMENT", comment);
        int status = call.integer("status_id", 6);
        if (status >= 1 && status < STATUS.length) setStatus(claim, status);
        return ok();
    }

    // E19
    static Object images(StubServer.Call call) {
        JsonObject claim = ownClaim(call, call.str("Claim_Id"));
        if (claim == null) return fail("No such claim");
        JsonArray list = new JsonArray();
        for (JsonElement e : call.store.list("medicalClaimImages")) {
            JsonObject img = e.getAsJsonObject();
            if (text(img, "ClaimID").equals(text(claim, "CLAIM_ID"))) {
                JsonObject r = new JsonObject();
                r.addProperty("ImageName", text(img, "ImageName"));
                r.addProperty("imageId", text(img, "imageId"));
                list.add(r);
            }
        }
        JsonObject o = ok();
        o.add("ImagesNameList", list);
        return o;
    }

    // E16, E17: the claim's fields as sent; items with an id are updated, the others added
    static Object editClaim(StubServer.Call call, String itemsKey) {
        if (call.body == null) return fail("No claim");
        JsonObject claim = ownClaim(call, call.str("CLAIM_ID"));
        if (claim == null) return fail("No such claim");
        int status = number(text(claim, "STATUS_ID"));
        if (status != 1 && status != 2) return fail("The claim can no longer be edited");
        JsonArray sentItems = call.body.has(itemsKey) && call.body.get(itemsKey).isJsonArray()
                ? call.body.getAsJsonArray(itemsKey) : new JsonArray();
        if (sentItems.size() == 0) return fail("A claim needs at least one item");
        String claimId = text(claim, "CLAIM_ID");
        for (String k : call.body.keySet()) {
            if (k.equals(itemsKey) || k.equals("Salt") || k.equals("EmpCode") || k.equals("EmpID") || k.equals("CLAIM_ID")) continue;
            if (k.equals("CREATE_DATE") || k.equals("P_TOTAL_PAID_AMOUNT") || k.equals("P_CLAIM_ADMIN_COMMENT") || k.equals("IPD_DETAIL_ID")) continue;
            claim.add(k, call.body.get(k));
        }
        JsonArray old = claim.getAsJsonArray("items");
        JsonArray items = new JsonArray();
        for (JsonElement e : sentItems) {
            JsonObject sent = e.getAsJsonObject();
            String detailId = text(sent, "CLAIM_DETAIL_ID");
            String created = now("MM/dd/yyyy HH:mm:ss");
            for (JsonElement o : old) {
                if (!detailId.isEmpty() && text(o.getAsJsonObject(), "CLAIM_DETAIL_ID").equals(detailId))
                    created = text(o.getAsJsonObject(), "CREATE_DATE");
            }
            items.add(storeItem(call, sent, claimId, created));
        }
        claim.add("items", items);
        claim.addProperty("UPDATE_DATE", now("MM/dd/yyyy HH:mm:ss"));
        setStatus(claim, 6);
        JsonObject o = ok();
        o.addProperty("ClaimID", claimId);
        return o;
    }

    // E20
    static Object deleteItem(StubServer.Call call) {
        JsonObject claim = ownClaim(call, call.str("ClaimId"));
        if (claim == null) return fail("No such claim");
        JsonArray items = claim.getAsJsonArray("items");
        String detailId = String.valueOf(call.integer("ClaimDetailId", -1));
        for (int i = 0; i < items.size(); i++) {
            if (text(items.get(i).getAsJsonObject(), "CLAIM_DETAIL_ID").equals(detailId)) {
                items.remove(i);
                JsonObject o = new JsonObject();
                o.addProperty("ErrMessage", "Successfully deleted.");
                return o;
            }
        }
        return fail("No such item");
    }

    // E21: headers name the image
    static Object deleteImage(StubServer.Call call) {
        JsonObject emp = call.store.employee(call.header("EmpCode"));
        JsonObject img = call.store.find("medicalClaimImages", "imageId", call.header("ImageId"));
        if (emp == null || img == null) return fail("No such image");
        JsonObject claim = call.store.find("medicalClaims", "CLAIM_ID", text(img, "ClaimID"));
        if (claim == null || !text(claim, "EmpCode").equalsIgnoreCase(text(emp, "EmpCode"))) return fail("No such image");
        call.store.list("medicalClaimImages").remove(img);
        call.store.putFile(IMAGE_FOLDER + text(img, "ImageName"), null);
        JsonObject o = new JsonObject();
        o.addProperty("ErrMessage", "Image file deleted completely.");
        return o;
    }

    /** Month and year of an "M/d/yyyy" date, or of the "MM/dd/yyyy HH:mm:ss" create date. */
    static int[] monthYear(String date) {
        try {
            String[] p = date.trim().split("[ ]")[0].split("/");
            return new int[]{Integer.parseInt(p[0]), Integer.parseInt(p[2])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    // Limits: each cover of the employee's type, with what the claims held (not rejected) have used
    static Object limits(StubServer.Call call) {
        JsonObject emp = call.employee();
        if (emp == null) return fail("Unknown employee");
        String type = text(profile(call, emp), "EMP_TYPE");
        Calendar today = Calendar.getInstance();
        int month = today.get(Calendar.MONTH) + 1, year = today.get(Calendar.YEAR);
        JsonArray rows = new JsonArray();
        for (JsonElement ce : call.store.list("medicalPolicyCovers")) {
            JsonObject cover = ce.getAsJsonObject();
            if (!text(cover, "EMP_TYPE").equalsIgnoreCase(type)) continue;
            int coverId = number(text(cover, "COVERAGE_TYPE_ID"));
            boolean monthly = text(cover, "LIMIT_TYPE").equalsIgnoreCase("Monthly");
            int claimed = 0;
            for (JsonElement e : call.store.list("medicalClaims")) {
                JsonObject claim = e.getAsJsonObject();
                if (!text(claim, "EmpCode").equalsIgnoreCase(text(emp, "EmpCode")) || number(text(claim, "STATUS_ID")) == 5) continue;
                boolean ipd = !text(claim, "CLAIM_TYPE").equalsIgnoreCase("OPD");
                for (JsonElement ie : claim.getAsJsonArray("items")) {
                    JsonObject item = ie.getAsJsonObject();
                    int itemCover = number(text(ipd ? claim : item, "COVERAGE_TYPE_ID"));
                    int[] my = monthYear(text(item, "RECEIPT_DATE"));
                    if (my == null) my = monthYear(text(claim, "CREATE_DATE"));
                    if (itemCover != coverId || my == null || my[1] != year || (monthly && my[0] != month)) continue;
                    claimed += number(text(item, "AMOUNT_CLAIMED"));
                }
            }
            int limit = number(text(cover, "COVER_LIMIT"));
            JsonObject r = new JsonObject();
            r.addProperty("COVER_NAME", text(cover, "COVER_NAME"));
            r.addProperty("LIMIT_TYPE", text(cover, "LIMIT_TYPE"));
            r.addProperty("COVER_LIMIT", String.valueOf(limit));
            r.addProperty("LIMIT_CLAIMED", String.valueOf(claimed));
            r.addProperty("BALANCE", String.valueOf(limit - claimed));
            rows.add(r);
        }
        JsonObject o = ok();
        o.add("LimitList", rows);
        return o;
    }

    // E22
    static Object files(StubServer.Call call) {
        JsonObject o = new JsonObject();
        if (call.employee() == null) return fail("Unknown employee");
        o.add("file_name", call.store.list("medicalPolicyFiles").deepCopy());
        return o;
    }
}
