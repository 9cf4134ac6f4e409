/*
 * Holds the detail of one TAF request (hotel, night counts, date, cities, travel mode, flight
 * detail and status) as Strings mapped to JSON keys by Gson; being Serializable, an instance can
 * be put into an Intent or Bundle as an extra.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TAFDetailEntity implements Serializable {
    /**
     * Arguments are stored by position, so callers must pass the hotel name first and the status
     * last; night counts stay strings and are not parsed.
     */
    public TAFDetailEntity(String hotelName, String noOfNights, String officalNights, String otherRequirement, String personalNights, String requestDate, String toCity, String travelMode, String flightDetail, String fromCity, String tafStatus) {
        HotelName = hotelName;
        NoOfNights = noOfNights;
        OfficalNights = officalNights;
        OtherRequirement = otherRequirement;
        PersonalNights = personalNights;
        RequestDate = requestDate;
        ToCity = toCity;
        TravelMode = travelMode;
        this.flightDetail = flightDetail;
        this.fromCity = fromCity;
        this.tafStatus = tafStatus;

    }

    /**
     * Leaves every field null until Gson or a caller fills it.
     */
    public TAFDetailEntity() {
    }

    @SerializedName(value = "HotelName")
    public String HotelName;
    @SerializedName(value = "NoOfNights")
    public String NoOfNights;
    @SerializedName(value = "OfficalNights")
    public String OfficalNights;
    @SerializedName(value = "OtherRequirement")
    public String OtherRequirement;
    @SerializedName(value = "PersonalNights")
    public String PersonalNights;
    @SerializedName(value = "RequestDate")
    public String RequestDate;
    @SerializedName(value = "ToCity")
    public String ToCity;
    @SerializedName(value = "TravelMode")
    public String TravelMode;
    /**
     * The last three keys start in lower case, unlike those above, and the JSON must match that
     * spelling exactly.
     */
    @SerializedName(value = "flightDetail")
    public String flightDetail;
    @SerializedName(value = "fromCity")
    public String fromCity;
    @SerializedName(value = "tafStatus")
    public String tafStatus;
}
