/*
 * Describes one line of an expense claim request, with every value as a string for Gson. Lists of
 * these lines fill the ExpenseClaimMasterDetail field of ExpenseClaimRequestModel.
 */
package h2h.telenor.toolkit.expenseclaim.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpenseClaimRequestDetailsModel implements Serializable {
    @SerializedName("Advance")
    public String Advance;
    @SerializedName("Amount")
    public String Amount;
    @SerializedName("Description")
    public String Description;
    /**
     * Starts at "0", so a line built with new sends that value unless a caller sets another. Gson
     * overwrites it only when the parsed JSON has the key.
     */
    @SerializedName("DetailId")
    public String DetailId = "0";
    @SerializedName("DimensionId")
    public String DimensionId;
    @SerializedName("DimensionType")
    public String DimensionType;
    @SerializedName("ExpenseDate")
    public String ExpenseDate;
    @SerializedName("GLCode")
    public String GLCode;
    @SerializedName("Purpose")
    public String Purpose;
    @SerializedName("Quantity")
    public String Quantity;
    @SerializedName("Rate")
    public String Rate;
    @SerializedName("TotalAmount")
    public String TotalAmount;
}
