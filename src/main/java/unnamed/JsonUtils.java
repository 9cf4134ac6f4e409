/*
 * Gson-based JSON helpers. fromJson2 parses a string into the given class and returns null when
 * Gson reports malformed JSON. toJsonObject serializes any object with Gson and re-parses the text
 * as an org.json JSONObject, falling back to an empty object.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static <T> T fromJson2(String jsonString, Class<T> clazz)
    {
        Gson gson = new Gson();
        T object =null;
        try {
            object = gson.fromJson(jsonString, clazz);
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }
        return object;
    }

    public static JSONObject toJsonObject(Object objTo) {
        JSONObject responseObj =null;
        Gson gson = new Gson();
        String json = gson.toJson(objTo);
        try {
            responseObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            responseObj = new JSONObject();
        }
        return responseObj;

    }
}
