package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Approvals: the approver's pending tasks (the "tasks" list that submitted expense claims and
 * travel requests add to, plus the seed's event requests), the process endpoints that approve or
 * reject a request (status, history row, task done) and the event (BAF) request detail.
 * Process endpoints answer with the bare text true or false, which the app compares.
 */
public final class ApprovalEndpoints {
    static final String EXPENSE = "Expense Claim";
    static final String TRAVEL = "Travel Authorization";
    static final String EVENT = "EventWorkFlow";

    private ApprovalEndpoints() {
    }

    public static void register(StubServer s) {
        seed(s.store);
        s.on("method_get_pending_action_list", ApprovalEndpoints::pendingList);
        s.on("method_exp_process", call -> process(call, EXPENSE, "expenseClaims", "ExpID", call.str("ExpID")));
        s.on("method_taf_process", call -> process(call, TRAVEL, "travelRequests", "TafID", call.str("TafID")));
        s.on("method_baf_process", call -> process(call, EVENT, "eventRequests", "BafID", call.str("BafID")));
        s.on("get_baf_detail", ApprovalEndpoints::bafDetail);
    }

    /** Adds the seed's requests and tasks to the shared lists (ids from 500, below the 1000.. of nextId). */
    static void seed(Store store) {
        if (!store.data.has("approvalSeed")) return;
        JsonObject seed = store.data.getAsJsonObject("approvalSeed");
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            store.list(e.getKey()).addAll(e.getValue().getAsJsonArray());
        }
    }

    /** Open tasks of the signed-in approver: travel in TafPendingActionList, expense and event in BafPendingActionList. */
    static Object pendingList(StubServer.Call call) {
        JsonObject approver = call.employee();
        JsonArray taf = new JsonArray();
        JsonArray baf = new JsonArray();
        if (approver != null) {
            String code = approver.get("EmpCode").getAsString();
            for (JsonElement e : call.store.list("tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (!"Pending".equals(text(t, "Status")) || !code.equalsIgnoreCase(text(t, "ApproverEmpCode"))) continue;
                JsonObject row = new JsonObject();
                for (String k : new String[]{"Instanceid", "Processname", "Requestdate", "Requestedby", "Requestid", "Taskdate", "Taskid"}) {
                    row.addProperty(k, text(t, k));
                }
                (TRAVEL.equals(text(t, "Processname")) ? taf : baf).add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("TafPendingActionList", taf);
        out.add("BafPendingActionList", baf);
        out.addProperty("TotalTAFPending", taf.size());
        out.addProperty("TotalBAFPending", baf.size());
        return out;
    }

    /**
     * Applies an approve or reject to one request: the caller must be the approver of its pending
     * task (found by TaskId when sent, else by request id and process). "Approve" or "1" approves,
     * "Reject" or "2" rejects.
     */
    static Object process(StubServer.Call call, String processName, String listKey, String idField, String requestId) {
        JsonObject approver = call.employee();
        String response = call.str("response");
        String action = "Approve".equalsIgnoreCase(response) || "1".equals(response) ? "Approved"
                : "Reject".equalsIgnoreCase(response) || "2".equals(response) ? "Rejected" : null;
        JsonObject request = call.store.find(listKey, idField, requestId);
        if (approver == null || action == null || request == null) return "false";
        JsonObject task = null;
        for (JsonElement e : call.store.list("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (!"Pending".equals(text(t, "Status")) || !processName.equals(text(t, "Processname"))) continue;
            String taskId = call.str("TaskId");
            boolean match = taskId != null && !taskId.trim().isEmpty() && !"null".equals(taskId)
                    ? taskId.trim().equals(text(t, "Taskid"))
                    : requestId.trim().equals(text(t, "Requestid"));
            if (match && requestId.trim().equals(text(t, "Requestid"))) {
                task = t;
                break;
            }
        }
        if (task == null || !approver.get("EmpCode").getAsString().equalsIgnoreCase(text(task, "ApproverEmpCode"))) return "false";

        JsonObject row = new JsonObject();
        row.addProperty("by", text(approver, "Emp_name"));
        row.addProperty("designation", text(approver, "Designation"));
        row.addProperty("action", action);
        row.addProperty("comments", call.str("comments") == null ? "" : call.str("comments"));
        row.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        if (!request.has("History") || !request.get("History").isJsonArray()) request.add("History", new JsonArray());
        request.getAsJsonArray("History").add(row);
        request.addProperty("Status", action);
        task.addProperty("Status", action);
        return "true";
    }

    /** One event request with its items and history, in the fields BafDetailFragment reads. */
    static Object bafDetail(StubServer.Call call) {
        JsonObject baf = call.store.find("eventRequests", "BafID", call.str("BafID"));
        if (baf == null) return new JsonObject();
        JsonObject out = new JsonObject();
        out.addProperty("BAFId", baf.get("BafID").getAsInt());
        out.addProperty("EstimatedCost", baf.get("EstimatedCost").getAsInt());
        out.addProperty("EventDesc", text(baf, "EventDesc"));
        out.addProperty("RequestDate", text(baf, "RequestDate"));
        out.addProperty("EventDate", text(baf, "EventDate"));
        JsonObject requester = call.store.employee(text(baf, "EmpCode"));
        JsonObject contract = new JsonObject();
        contract.addProperty("Employee_code", text(requester, "EmpCode"));
        contract.addProperty("Emp_name", text(requester, "Emp_name"));
        out.add("empContract", contract);
        out.add("BafDetailList", baf.has("Items") ? baf.get("Items") : new JsonArray());
        JsonArray history = new JsonArray();
        if (baf.has("History")) {
            for (JsonElement e : baf.getAsJsonArray("History")) {
                JsonObject h = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("NameDesignation", text(h, "by"));
                row.addProperty("ActionTakenOn", text(h, "date"));
                row.addProperty("QueryStatus", text(h, "action"));
                row.addProperty("JobtitleDescription", text(h, "designation"));
                row.addProperty("Comments", text(h, "comments"));
                history.add(row);
            }
        }
        out.add("BafHistoryList", history);
        return out;
    }

    static String text(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }
}
