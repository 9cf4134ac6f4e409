/*
 * A Serializable pair of an approved amount and a month, both kept as strings and mapped to the
 * JSON keys shown.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BAFReport implements Serializable {

    public BAFReport() {
    }

    public BAFReport(String approvedAmount, String month) {
        Approved_Amount = approvedAmount;
        Month = month;
    }

    @SerializedName("Approved_Amount")
    public  String  Approved_Amount;

    @SerializedName("Month")
    public  String  Month;

}
