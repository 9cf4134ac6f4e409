package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Employee letters: the signed-in employee's letter files, served from files/employee_letters/. */
public class LetterEndpoints {
    public static void register(StubServer s) {
        s.on("method_get_employee_letters", call -> {
            JsonArray reply = new JsonArray();
            JsonObject employee = call.employee();
            if (employee == null) return reply;
            String empCode = employee.get("EmpCode").getAsString();
            for (JsonElement el : call.store.list("employeeLetters")) {
                JsonObject letter = el.getAsJsonObject();
                if (!empCode.equals(letter.get("EmpCode").getAsString())) continue;
                JsonObject row = new JsonObject();
                row.addProperty("ErrMessage", "");
                row.addProperty("FileID", letter.get("FileID").getAsString());
                row.addProperty("FileName", letter.get("FileName").getAsString());
                row.addProperty("Icon", letter.get("Icon").getAsString());
                reply.add(row);
            }
            return reply;
        });
    }
}
