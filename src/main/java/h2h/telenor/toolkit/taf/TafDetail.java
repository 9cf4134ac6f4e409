/*
 * Gson and Serializable model for one entry of SaveTafRequest's detail array, holding route,
 * schedule, travel mode, vehicle and cost fields; each is written under its @SerializedName key,
 * which for several fields differs from the Java name.
 */
package h2h.telenor.toolkit.taf;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TafDetail implements Serializable {
    /**
     * The JSON key is not the field name, and serialisation depends on the key string exactly as
     * written.
     */
    @SerializedName("mDetailType")
    public int detailType;

    /**
     * Unless it is overwritten, this is sent as the string "0" rather than as a number or a
     * boolean.
     */
    @SerializedName("AccommodationRequire")
    public String accommodationRequire = "0";

    @SerializedName("HotelCost")
    public int hotelCost;

    @SerializedName("MealAllowance")
    public int mealAllowance;

    @SerializedName("PersonalAccomodationAllowance")
    public int personalAccommodationAllowance;

    @SerializedName("TravelCost")
    public int travelCost;

    @SerializedName("Pick")
    public String pick;

    /**
     * This defaults to the string "false", not to a boolean, so the JSON carries a quoted value
     * unless it is overwritten.
     */
    @SerializedName("PickDropRequire")
    public String pickDropRequire = "false";

    @SerializedName("PersoanlNight")
    public int personalNight;

    @SerializedName("OfficialNight")
    public int officialNight;

    @SerializedName("NoOfNight")
    public int noOfNight;

    @SerializedName("FlightCost")
    public int flightCost;

    @SerializedName("FlightDeparture")
    public String flightDeparture;

    @SerializedName("FlightArrival")
    public String flightArrival;

    @SerializedName("EstimatedTravelDistance")
    public int estimatedTravelDistance;

    /**
     * City and region ids are ints, so an unset one goes out as 0, while the name fields beside
     * them stay null.
     */
    @SerializedName("FromCity")
    public int fromCity;

    @SerializedName("ToCity")
    public int toCity;

    @SerializedName("FromRegionId")
    public int fromRegionId;

    @SerializedName("ToRegionId")
    public int toRegionId;

    @SerializedName("FromCityName")
    public String fromCityName;

    @SerializedName("ToCityName")
    public String toCityName;

    @SerializedName("TravelScheduleDate")
    public String travelScheduleDate;

    @SerializedName("TravelScheduleTime")
    public String travelScheduleTime;

    @SerializedName("TravelScheduleToDate")
    public String travelScheduleToDate;

    @SerializedName("mSimpleTime")
    public String simpleTime;

    @SerializedName("TravelModeId")
    public int travelModeId;

    @SerializedName("TravelModeName")
    public String travelModeName;

    @SerializedName("VehicleTypeId")
    public int vehicleTypeId;

    @SerializedName("VehicleTypeName")
    public String vehicleTypeName;

}
