/*
 * Answers the policy, survey, vote and resource-book requests as JSON objects whose ErrMessage is
 * "True" on success and otherwise a reason, reading and appending to the shared call.store.
 * Surveys are marked answered from the surveyAnswers list that submitSurvey appends to, and
 * checkVote and castVote both look up the votes list by the voter's EmpCode. Policy files and
 * resource-book names are listed only when call.store.file finds them under their folder. Icons,
 * survey pages and photos are turned into whole URLs on the Host header the request carried, or on
 * localhost and the stub's port when that header is absent.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Policies and their files, the surveys with who answered which, the committee vote (one vote per
 * employee while voting is open) and the employee resource book. Icons and files are served from
 * stubs/server/files under the folders the app's bases name (policies_images, policies_files,
 * resource_book); survey pages, their pictures and contestant photos are given as whole URLs on
 * the host the request came to.
 */
public class PolicyEndpoints {
    public static void register(StubServer s) {
        s.on("method_get_policies", PolicyEndpoints::policies);
        s.on("method_get_policies_detail", PolicyEndpoints::policyFiles);
        s.on("method_get_surveys", PolicyEndpoints::surveys);
        s.on("method_submit_surveys", PolicyEndpoints::submitSurvey);
        s.on("method_check_vote", PolicyEndpoints::checkVote);
        s.on("method_get_contestants", PolicyEndpoints::contestants);
        s.on("method_cast_vote", PolicyEndpoints::castVote);
        s.on("get_employee_resource_file", PolicyEndpoints::resourceBook);
    }

    static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ErrMessage", message);
        return reply;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** A served file as a whole URL on the host the app called. */
    static String fileUrl(StubServer.Call call, String folder, String name) {
        String host = call.header("Host");
        if (host == null) host = "localhost:" + StubServer.port();
        return "http://" + host + "/files/" + folder + "/" + name.replace(" ", "%20");
    }

    static Object policies(StubServer.Call call) {
        if (call.employee() == null) return fail("Unknown employee");
        JsonArray list = new JsonArray();
        for (JsonElement p : call.store.list("policies")) {
            JsonObject policy = p.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("IconName", policy.get("IconName").getAsString());
            out.addProperty("Name", policy.get("Name").getAsString());
            out.addProperty("TPPCID", policy.get("TPPCID").getAsString());
            list.add(out);
        }
        JsonObject reply = fail("True");
        reply.add("TppcList", list);
        reply.addProperty("Title", call.store.data.get("policiesTitle").getAsString());
        return reply;
    }

    /** The files of one policy that the server holds. */
    static Object policyFiles(StubServer.Call call) {
        JsonObject reply;
        if (call.employee() == null) {
            reply = fail("Unknown employee");
        } else if (call.store.find("policies", "TPPCID", call.str("TPPCID")) == null) {
            reply = fail("Unknown policy");
        } else {
            reply = fail("True");
        }
        JsonArray files = new JsonArray();
        if ("True".equals(reply.get("ErrMessage").getAsString())) {
            for (JsonElement f : call.store.list("policyFiles")) {
                JsonObject file = f.getAsJsonObject();
                if (!file.get("TPPCID").getAsString().equals(call.str("TPPCID").trim())) continue;
                if (call.store.file("policies_files/" + file.get("FileName").getAsString()) == null) continue;
                files.add(file.deepCopy());
            }
        }
        reply.add("tppcDetail", files);
        return reply;
    }

    static boolean answered(StubServer.Call call, String surveyId, String empCode) {
        for (JsonElement a : call.store.list("surveyAnswers")) {
            JsonObject answer = a.getAsJsonObject();
            if (answer.get("SurveyID").getAsString().equals(surveyId) && answer.get("EmpCode").getAsString().equalsIgnoreCase(empCode)) return true;
        }
        return false;
    }

    /** The surveys, each flagged "1" when this employee has already answered it. */
    static Object surveys(StubServer.Call call) {
        JsonObject emp = call.employee();
        if (emp == null) return fail("Unknown employee");
        String empCode = emp.get("EmpCode").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement s : call.store.list("surveys")) {
            JsonObject survey = s.getAsJsonObject();
            String id = survey.get("SurveyID").getAsString();
            JsonObject out = new JsonObject();
            out.addProperty("SurveyURL", fileUrl(call, "surveys", survey.get("Page").getAsString()));
            out.addProperty("SurveyName", survey.get("SurveyName").getAsString());
            out.addProperty("SurveyDesc", survey.get("SurveyDesc").getAsString());
            out.addProperty("BackgroundPic", fileUrl(call, "surveys", survey.get("BackgroundPic").getAsString()));
            out.addProperty("SurveyID", id);
            out.addProperty("SurveyResubmissionFlag", answered(call, id, empCode) ? "1" : "0");
            list.add(out);
        }
        JsonObject reply = fail("True");
        reply.add("SurveysList", list);
        return reply;
    }

    /** Records that this employee answered the survey; a survey is answered once. */
    static Object submitSurvey(StubServer.Call call) {
        JsonObject emp = call.employee();
        if (emp == null) return fail("Unknown employee");
        String id = call.str("SurveyID");
        if (call.store.find("surveys", "SurveyID", id) == null) return fail("Unknown survey");
        String empCode = emp.get("EmpCode").getAsString();
        if (answered(call, id.trim(), empCode)) return fail("You have already taken this survey");
        JsonObject answer = new JsonObject();
        answer.addProperty("SurveyID", id.trim());
        answer.addProperty("EmpCode", empCode);
        answer.addProperty("Date", now());
        call.store.list("surveyAnswers").add(answer);
        return fail("True");
    }

    static JsonObject voteOf(StubServer.Call call, String voterEmpCode) {
        return call.store.find("votes", "VoterEmpCode", voterEmpCode);
    }

    static JsonObject voteReply(int voted, String message) {
        JsonObject reply = fail(message);
        reply.addProperty("VoteResponse", voted);
        return reply;
    }

    /** VoteResponse 0 while the voter (EmpCode2) has not voted yet, 1 once a vote is held. */
    static Object checkVote(StubServer.Call call) {
        JsonObject voter = call.store.employee(call.str("EmpCode2"));
        if (voter == null) voter = call.employee();
        if (voter == null) return voteReply(1, "Unknown employee");
        return voteReply(voteOf(call, voter.get("EmpCode").getAsString()) == null ? 0 : 1, "True");
    }

    static Object contestants(StubServer.Call call) {
        if (call.employee() == null) return fail("Unknown employee");
        JsonArray list = new JsonArray();
        for (JsonElement c : call.store.list("contestants")) {
            JsonObject contestant = c.getAsJsonObject();
            JsonObject e = call.store.employee(contestant.get("ContestantCode").getAsString());
            if (e == null) continue;
            JsonObject out = new JsonObject();
            out.addProperty("EmpPicURL", fileUrl(call, "contestants", contestant.get("EmpPicURL").getAsString()));
            out.addProperty("ContestantName", e.get("Emp_name").getAsString());
            out.addProperty("ContestantDivision", e.get("Division").getAsString());
            out.addProperty("ContestantCode", e.get("EmpCode").getAsString());
            list.add(out);
        }
        JsonObject reply = fail("True");
        reply.add("ContestantDetailList", list);
        reply.addProperty("ActiveFlag", call.store.data.get("votingOpen").getAsInt());
        return reply;
    }

    /** One vote per employee, for a listed contestant (header ContestestantID), while voting is open. */
    static Object castVote(StubServer.Call call) {
        JsonObject voter = call.employee();
        if (voter == null) return voteReply(1, "Unknown employee");
        String empCode = voter.get("EmpCode").getAsString();
        if (voteOf(call, empCode) != null) return voteReply(1, "You have already voted");
        if (call.store.data.get("votingOpen").getAsInt() != 1) return voteReply(0, "TPPC Voting has ended");
        String contestant = call.header("ContestestantID");
        if (call.store.find("contestants", "ContestantCode", contestant) == null) return voteReply(0, "Unknown contestant");
        JsonObject vote = new JsonObject();
        vote.addProperty("VoterEmpCode", empCode);
        vote.addProperty("ContestantCode", contestant.trim());
        vote.addProperty("Date", now());
        call.store.list("votes").add(vote);
        return voteReply(1, "True");
    }

    /** The names of the resource-book files the server holds. */
    static Object resourceBook(StubServer.Call call) {
        if (call.employee() == null) return fail("Unknown employee");
        JsonArray names = new JsonArray();
        for (JsonElement name : call.store.list("resourceBookFiles")) {
            if (call.store.file("resource_book/" + name.getAsString()) != null) names.add(name.getAsString());
        }
        JsonObject reply = fail("True");
        reply.add("file_name", names);
        return reply;
    }
}
