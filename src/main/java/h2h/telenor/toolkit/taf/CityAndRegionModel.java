/*
 * Holds a city and its region as strings mapped from JSON; toString returns the city name, so
 * adapters that display items by toString show the city.
 */
package h2h.telenor.toolkit.taf;

import com.google.gson.annotations.SerializedName;

public class CityAndRegionModel {

    @SerializedName("city_id")
    public String city_id;

    @SerializedName("city_name")
    public String city_name;

    @SerializedName("region_id")
    public String region_id;

    @SerializedName("region_name")
    public String region_name;

    @Override
    public String toString() {
        return city_name;
    }
}
