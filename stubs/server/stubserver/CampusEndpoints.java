package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The campus hub: its documents and videos (file names the app appends to its file_url and
 * media_url bases, served from stubs/server/files) and the committee's elected members, whose
 * details come from their employee records.
 */
public class CampusEndpoints {
    public static void register(StubServer s) {
        s.on("get_file", call -> fileNames(call, "campusDocuments", "file_url"));
        s.on("get_video", call -> fileNames(call, "campusVideos", "media_url"));
        s.on("get_electedMembers_detail", call -> {
            JsonObject reply = new JsonObject();
            if (call.employee() == null) {
                reply.addProperty("ErrMessage", "Unknown employee");
                return reply;
            }
            JsonArray list = new JsonArray();
            for (JsonElement m : call.store.list("electedMembers")) {
                JsonObject member = m.getAsJsonObject();
                JsonObject e = call.store.employee(member.get("EmpCode").getAsString());
                if (e == null) continue;
                JsonObject out = new JsonObject();
                out.addProperty("ElectedName", e.get("Emp_name").getAsString());
                out.addProperty("ElectedDetailText", member.get("ElectedDetailText").getAsString());
                out.addProperty("ElectedDivision", e.get("Division").getAsString());
                out.addProperty("ElectedEmail", e.get("Email").getAsString());
                out.addProperty("ElectedJobTitle", e.get("Designation").getAsString());
                out.addProperty("ElectedMobileNo", e.get("Phone").getAsString());
                out.addProperty("EmpPicURL", member.get("EmpPicURL").getAsString());
                list.add(out);
            }
            reply.addProperty("ErrMessage", "True");
            reply.add("ElectedDetailList", list);
            return reply;
        });
    }

    /** The names of the listed files that the server holds under folder, for a known employee. */
    static JsonObject fileNames(StubServer.Call call, String listKey, String folder) {
        JsonObject reply = new JsonObject();
        if (call.employee() == null) {
            reply.addProperty("ErrMessage", "Unknown employee");
            return reply;
        }
        JsonArray names = new JsonArray();
        for (JsonElement name : call.store.list(listKey)) {
            if (call.store.file(folder + "/" + name.getAsString()) != null) names.add(name.getAsString());
        }
        reply.add("file_name", names);
        return reply;
    }
}
