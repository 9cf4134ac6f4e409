package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Sign-in and the dashboard's own calls: employee detail, OSS-user flag, forced update, device info. */
public class AuthEndpoints {
    public static void register(StubServer s) {
        s.on("method_login", call -> {
            String user = call.str("UserName");
            String password = call.str("Password");
            JsonObject reply = new JsonObject();
            JsonObject e = call.store.find("employees", "Email", user);
            if (e == null) e = call.store.find("employees", "UserId", user);
            if (e == null || password == null || !password.equals(e.get("Password").getAsString())) {
                reply.add("empCode", null);
                reply.addProperty("errMessage", "Invalid e-mail or password");
                reply.add("encryptSalt", null);
                return reply;
            }
            reply.addProperty("empCode", e.get("EmpCode").getAsString());
            reply.addProperty("errMessage", "True");
            reply.addProperty("encryptSalt", e.get("EncryptSalt").getAsString());
            reply.addProperty("EmpID", e.get("EmpID").getAsString());
            reply.addProperty("UserId", e.get("UserId").getAsString());
            reply.addProperty("AuthToken", e.get("AuthToken").getAsString());
            reply.addProperty("EmpName", e.get("Emp_name").getAsString());
            reply.addProperty("EmpEmail", e.get("Email").getAsString());
            return reply;
        });
        s.on("method_get_employee_detail", call -> {
            // EmpID2 names the employee asked about: the caller itself on the dashboard, another
            // one on the directory's contact card.
            JsonObject e = call.store.employeeById(call.str("EmpID2"));
            if (e == null) e = call.employee();
            JsonObject contract = new JsonObject();
            for (String k : new String[]{"Emp_name", "Designation", "Job_group", "Phone", "Division", "Region", "City", "Email",
                    "Dept_name", "Office", "Blood_group", "Nationality"}) {
                contract.addProperty(k, e.has(k) ? e.get(k).getAsString() : "");
            }
            contract.addProperty("Employee_code", e.get("EmpCode").getAsString());
            JsonObject reply = new JsonObject();
            reply.add("Empcontract", contract);
            return reply;
        });
        s.on("method_get_oss_user", call -> String.valueOf(call.employee().get("OSSUser").getAsBoolean()));
        s.on("method_forced_update", call -> {
            JsonArray data = new JsonArray();
            for (var release : call.store.list("appReleases")) {
                JsonObject entry = release.getAsJsonObject().deepCopy();
                entry.addProperty("isFCMToken", true);
                data.add(entry);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "200");
            reply.addProperty("message", "OK");
            reply.add("data", data);
            return reply;
        });
        s.on("method_set_deviceInfo", call -> {
            JsonObject device = call.body.deepCopy();
            call.store.list("devices").add(device);
            return "true";
        });
    }
}
