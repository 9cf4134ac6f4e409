/*
 * Turns a JSON element into a StatusResponse whose entity is a LoginEntitiy. It parses the element
 * with a fresh Gson into whatever class targetClass holds, so targetClass must be set before Gson
 * calls deserialize. Any failure while parsing or casting is rethrown as a JsonParseException that
 * names targetClass.
 */
package h2h.telenor.toolkit.ServiceResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import h2h.telenor.toolkit.entities.LoginEntitiy;

import java.lang.reflect.Type;

import org.json.JSONArray;

import unnamed.StatusResponse;

public class ServiceResponseAdapterStatus implements
        JsonSerializer<StatusResponse>,
        JsonDeserializer<StatusResponse> {
    /**
     * The class Gson parses into. It must be LoginEntitiy or a subclass, or the cast below throws
     * and the catch turns it into a JsonParseException.
     */
    public Class targetClass;

    @Override
    public StatusResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        try {

            JSONArray array = new JSONArray();

            // The element is put into a one-element array, so the loop runs exactly once. The
            // JsonObject cast means a JSON array or primitive fails here and is reported as a
            // parse error.
            array.put(jsonElement);
            LoginEntitiy wsfObject = new LoginEntitiy();
            for (int i = 0; i < array.length(); i++) {
                JsonObject jsonObject = (JsonObject) array.get(i);
                Gson gson = new GsonBuilder().create();
                wsfObject = (LoginEntitiy) gson.fromJson(jsonObject.toString(), targetClass);
            }

            StatusResponse data = new StatusResponse();
            data.setEntity(wsfObject);
            return data;
        } catch (Exception e) {
            throw new JsonParseException("Unknown element type: " + targetClass, e);
        }
    }

    @Override
    public JsonElement serialize(StatusResponse src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }
}
