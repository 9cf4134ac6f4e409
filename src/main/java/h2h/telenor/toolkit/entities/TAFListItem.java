/*
 * Holds one row of a TAF list (cost, type, request date, regions, status and id, all Strings),
 * mapped to JSON by Gson and Serializable for passing between components.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TAFListItem implements Serializable{

    @SerializedName(value = "TravelCost")
    public String TravelCost;
    @SerializedName(value = "TravelType")
    public String TravelType;
    @SerializedName(value = "RequestDate")
    public String RequestDate;
    @SerializedName(value = "fromRegion")
    public String fromRegion;
    @SerializedName(value = "ToRegion")
    public String ToRegion;
    @SerializedName(value = "StatusDesc")
    public String StatusDesc;
    @SerializedName(value = "TAFId")
    public String TAFId;

    /**
     * The last argument becomes TAFId; every value is stored as given, with no parsing or null
     * checks.
     */
    public TAFListItem(String travelCost, String travelType, String requestDate, String fromRegion, String toRegion, String statusDesc, String TafID) {

        TravelCost = travelCost;
        TravelType = travelType;
        RequestDate = requestDate;
        this.fromRegion = fromRegion;
        ToRegion = toRegion;
        StatusDesc = statusDesc;
        TAFId = TafID;

    }

    /**
     * Returns the same value as the public TAFId field.
     */
    public String getTafId() {
        return TAFId;
    }
}
