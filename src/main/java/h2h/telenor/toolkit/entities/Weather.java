/*
 * Holds current weather readings and the name of an icon resource chosen for them. The full
 * constructor maps a free-text description to one of a fixed set of resource names by keyword. The
 * empty constructor, which Gson also uses, keeps the field's "pcloudy" initializer unless a value
 * is supplied.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Weather implements Serializable {

    public Weather(double temperature, double windSpeed, double pressure, String weatherCondition, double humidity, String weatherIcon) {
        this.temperature = temperature;
        this.windSpeed = windSpeed;
        this.pressure = pressure;
        this.weatherCondition = weatherCondition;
        this.humidity = humidity;
        // Keywords are tested in order and the first match wins. "light shower rain" becomes
        // shower_rain because shower is tested before rain, and "thunderstorm with rain" becomes
        // raining because rain is tested before thunder. weatherIcon must not be null, since
        // toLowerCase is called on it.
        if (weatherIcon.toLowerCase().contains("clear")) {
            this.weatherIconResource = "clear_sky";
        } else if (weatherIcon.toLowerCase().contains("few clouds")) {
            this.weatherIconResource = "few_clouds";
        } else if (weatherIcon.toLowerCase().contains("scattered")) {
            this.weatherIconResource = "scatterd_clouds";
        } else if (weatherIcon.toLowerCase().contains("broken")) {
            this.weatherIconResource = "broken_clouds";
        } else if (weatherIcon.toLowerCase().contains("shower")) {
            this.weatherIconResource = "shower_rain";
        } else if (weatherIcon.toLowerCase().contains("rain")) {
            this.weatherIconResource = "raining";
        } else if (weatherIcon.toLowerCase().contains("thunder")) {
            this.weatherIconResource = "thunder";
        } else if (weatherIcon.toLowerCase().contains("snow")) {
            this.weatherIconResource = "snow";
        } else if (weatherIcon.toLowerCase().contains("mist")) {
            this.weatherIconResource = "mist";
        } else {
            this.weatherIconResource = "clear_sky";
        }
    }

    @SerializedName(value = "temperature")
    public double temperature;

    @SerializedName(value = "windSpeed")
    public double windSpeed;

    @SerializedName(value = "pressure")
    public double pressure;

    @SerializedName(value = "weatherCondition")
    public String weatherCondition;

    @SerializedName(value = "humidity")
    public double humidity;

    /**
     * This default survives only after the empty constructor, or after Gson deserialization of
     * JSON that lacks this key.
     */
    @SerializedName(value = "weatherIconResource")
    public String weatherIconResource = "pcloudy";

    public Weather() {

    }

    public double getHumidity() {
        return humidity;
    }

    public double getPressure() {
        return pressure;
    }

    public double getTemperature() {
        return temperature;
    }

    public String getWeatherCondition() {
        return weatherCondition;
    }

    public String getWeatherIconResource() {
        return weatherIconResource;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setWeatherCondition(String weatherCondition) {
        this.weatherCondition = weatherCondition;
    }

    /**
     * Setting the icon directly bypasses the keyword mapping, so any resource name can be stored.
     */
    public void setWeatherIconResource(String weatherIconResource) {
        this.weatherIconResource = weatherIconResource;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }
}
