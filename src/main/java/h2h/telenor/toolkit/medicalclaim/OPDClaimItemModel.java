/*
 * Serializable row of an OPD claim whose SerializedName annotations map JSON keys to fields. Every
 * value, including amount, is kept as a string.
 */
package h2h.telenor.toolkit.medicalclaim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OPDClaimItemModel implements Serializable
{
    @SerializedName("date")
    public String date;
    @SerializedName("patientName")
    public String patientName;
    @SerializedName("amount")
    public String amount;
    @SerializedName("region")
    public String region;
    @SerializedName("natureOfExpense")
    public String natureOfExpense;
    @SerializedName("patientRelation")
    public String patientRelation;
}
