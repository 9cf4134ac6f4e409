package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The employee directory: the listing, the reporting line above an employee and the reportees below. */
public class DirectoryEndpoints {
    public static void register(StubServer s) {
        s.on("GetEmpListing", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement el : call.store.list("employees")) {
                JsonObject e = el.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("city_nameField", text(e, "City"));
                row.addProperty("departmentField", text(e, "Dept_name"));
                row.addProperty("designationField", text(e, "Designation"));
                row.addProperty("email_addField", text(e, "Email"));
                row.addProperty("employee_idField", text(e, "EmpID"));
                row.addProperty("employee_codeField", text(e, "EmpCode"));
                row.addProperty("employee_mobileField", text(e, "Phone"));
                row.addProperty("employee_nameField", text(e, "Emp_name"));
                row.addProperty("employee_sub_type_idField", "1");
                row.addProperty("jobgroupField", text(e, "Job_group"));
                row.addProperty("searchkeyField", text(e, "Emp_name") + " " + text(e, "EmpCode"));
                row.addProperty("searchkeycellField", text(e, "Emp_name") + " " + text(e, "Designation") + " " + text(e, "Dept_name") + " " + text(e, "Phone"));
                row.addProperty("searchkeyshortField", text(e, "Emp_name"));
                JsonObject manager = call.store.employee(text(e, "ManagerEmpCode"));
                row.addProperty("supervisory_idField", manager == null ? "" : text(manager, "EmpID"));
                list.add(row);
            }
            return list;
        });
        s.on("method_get_up_emp_detail", call -> {
            JsonArray line = new JsonArray();
            JsonObject e = call.store.employeeById(call.str("EmpID2"));
            int level = 1;
            while (e != null && (e = call.store.employee(text(e, "ManagerEmpCode"))) != null) {
                line.add(row(e, level++));
            }
            JsonObject reply = new JsonObject();
            reply.add("EmployeeLinesList", line);
            return reply;
        });
        s.on("method_get_down_emp_detail", call -> {
            JsonArray reportees = new JsonArray();
            JsonObject boss = call.store.employeeById(call.str("EmpID2"));
            for (JsonElement el : call.store.list("employees")) {
                JsonObject e = el.getAsJsonObject();
                if (boss != null && text(boss, "EmpCode").equals(text(e, "ManagerEmpCode"))) reportees.add(row(e, 1));
            }
            JsonObject reply = new JsonObject();
            reply.add("EmployeeReporteesList", reportees);
            return reply;
        });
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject row(JsonObject e, int level) {
        JsonObject row = new JsonObject();
        row.addProperty("Designation", text(e, "Designation"));
        row.addProperty("Email", text(e, "Email"));
        row.addProperty("Emp_name", text(e, "Emp_name"));
        row.addProperty("Employee_code", text(e, "EmpCode"));
        row.addProperty("Employee_id", text(e, "EmpID"));
        row.addProperty("Level", String.valueOf(level));
        row.addProperty("Phone", text(e, "Phone"));
        return row;
    }
}
