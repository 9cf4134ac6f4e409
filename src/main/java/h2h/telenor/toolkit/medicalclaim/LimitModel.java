/*
 * Maps one coverage limit record to and from JSON through Gson's SerializedName keys and keeps
 * every value, amounts included, as a String. Serializable lets it pass through Intents and
 * Bundles.
 */
package h2h.telenor.toolkit.medicalclaim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LimitModel implements Serializable {
    @SerializedName("COVER_NAME")
    public String COVER_NAME;


    @SerializedName("LIMIT_TYPE")
    public String LIMIT_TYPE;


    @SerializedName("COVER_LIMIT")
    public String COVER_LIMIT;


    @SerializedName("LIMIT_CLAIMED")
    public String LIMIT_CLAIMED;


    @SerializedName("BALANCE")
    public String BALANCE;

}
