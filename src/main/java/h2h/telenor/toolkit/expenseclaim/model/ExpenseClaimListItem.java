/*
 * Carries one row of an expense claim list as seven string fields. Gson fills them from the JSON
 * keys in the annotations, or the constructor sets them directly, and plain getters read them
 * back.
 */
package h2h.telenor.toolkit.expenseclaim.model;

import com.google.gson.annotations.SerializedName;

public class ExpenseClaimListItem {


    /**
     * Amounts, dates and ids are kept as strings, so callers must parse them before doing
     * arithmetic or numeric comparison.
     */
    @SerializedName("ExpenseID")
    public String ExpenseID;
    @SerializedName("NetAmount")
    public String NetAmount;
    @SerializedName("RequestDate")
    public String RequestDate;
    @SerializedName("StatusDesc")
    public String StatusDesc;
    @SerializedName("StatusId")
    public String StatusId;
    @SerializedName("TAFId")
    public String TAFId;
    @SerializedName("ExpenseType")
    public String ExpenseType;


    /**
     * Takes values in the same order as the fields. The last two parameters share their field
     * names, so they need this. to reach the fields, while the others assign by bare name.
     */
    public ExpenseClaimListItem(String expenseID, String netAmount, String requestDate, String statusDesc, String statusId, String TAFId,String ExpenseType) {
        ExpenseID = expenseID;
        NetAmount = netAmount;
        RequestDate = requestDate;
        StatusDesc = statusDesc;
        StatusId = statusId;
        this.TAFId = TAFId;
        this.ExpenseType = ExpenseType;
    }

    public String getExpenseID() {
        return ExpenseID;
    }

    public String getExpenseType() {
        return ExpenseType;
    }

    public String getNetAmount() {
        return NetAmount;
    }

    public String getRequestDate() {
        return RequestDate;
    }

    public String getStatusDesc() {
        return StatusDesc;
    }

    public String getStatusId() {
        return StatusId;
    }

    public String getTAFId() {
        return TAFId;
    }
}
