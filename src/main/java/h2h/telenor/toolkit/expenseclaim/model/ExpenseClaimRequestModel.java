/*
 * Forms the body of an expense claim request, with string header fields plus the line items in
 * ExpenseClaimMasterDetail, each named for Gson by its annotation. Several fields have initial
 * values, so a newly built object already carries "0" or an empty document name for them.
 */
package h2h.telenor.toolkit.expenseclaim.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpenseClaimRequestModel implements Serializable {

    @SerializedName("BudgetOwnerId")
    public String BudgetOwnerId;
    @SerializedName("BudgetOwnerInfo")
    public String BudgetOwnerInfo;
    @SerializedName("CostCenterId")
    public String CostCenterId;
    @SerializedName("DivisionId")
    public String DivisionId;
    @SerializedName("EmpCode")
    public String EmpCode;
    @SerializedName("EmpID")
    public String EmpID;
    @SerializedName("EmployeeID")
    public String EmployeeID;
    @SerializedName("ExpenseTypeId")
    public String ExpenseTypeId;
    @SerializedName("RequestDate")
    public String RequestDate;
    @SerializedName("Salt")
    public String Salt;
    @SerializedName("StatusId")
    public String StatusId;
    /**
     * These defaults are set when the object is built with new. They also remain when parsed JSON
     * lacks the key, so they must be overwritten explicitly to send anything else.
     */
    @SerializedName("ExpenseClaimID")
    public String ExpenseClaimID = "0";
    @SerializedName("PreviousBudgetOwnerId")
    public String PreviousBudgetOwnerId = "0";
    @SerializedName("DocumentName")
    public String DocumentName = "";
    @SerializedName("DocumentVerify")
    public String DocumentVerify = "0";
    @SerializedName("DocumentVerifyBO")
    public String DocumentVerifyBO = "0";
    /**
     * Null until a caller assigns a list, and Gson leaves null fields out of its JSON by default.
     * The key is therefore absent unless at least an empty list is set.
     */
    @SerializedName("ExpenseClaimMasterDetail")
    public ArrayList<ExpenseClaimRequestDetailsModel> ExpenseClaimMasterDetail;

}
