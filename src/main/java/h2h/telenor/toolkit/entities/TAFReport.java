/*
 * Pairs a month with an approved amount, both Strings, for Gson to map.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TAFReport implements Serializable {
    public TAFReport() {
    }

    @SerializedName(value = "Approved_Amount")
    public String Approved_Amount;
    @SerializedName(value = "Month")
    public String Month;

    /**
     * The first argument is stored as Approved_Amount.
     */
    public TAFReport(String minute_Usage, String month) {
        Approved_Amount = minute_Usage;
        Month = month;
    }

}
