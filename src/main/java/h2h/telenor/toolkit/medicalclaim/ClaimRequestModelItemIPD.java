/*
 * Holds a single claim line with patient, receipt, expense-nature and hospital fields, where every
 * id and amount except EXPENSE_NATURE_ID is a String. Several fields start with preset values. A
 * new instance, or one Gson fills from JSON that lacks those keys, therefore carries "0" for
 * CLAIM_ID, TOTAL_AMOUNT, PATIENT_ID and PATIENT_EMP_RELATION_ID and "" for the three name fields
 * rather than null.
 */
package h2h.telenor.toolkit.medicalclaim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClaimRequestModelItemIPD implements Serializable {

    @SerializedName("CLAIM_ID")
    public
    String CLAIM_ID = "0";

    @SerializedName("AMOUNT_CLAIMED")
    public
    String AMOUNT_CLAIMED;

    @SerializedName("TOTAL_AMOUNT")
    public
    String TOTAL_AMOUNT = "0";

    @SerializedName("p_coverage_type")
    public
    String p_coverage_type;

    @SerializedName("p_coverage_type_id")
    public
    String p_coverage_type_id;

    @SerializedName("PATIENT_ID")
    public
    String PATIENT_ID = "0";

    @SerializedName("PATIENT_NAME")
    public
    String PATIENT_NAME = "";

    @SerializedName("PATIENT_EMP_RELATION_ID")
    public
    String PATIENT_EMP_RELATION_ID = "0";

    @SerializedName("PATIENT_EMP_RELATION")
    public
    String PATIENT_EMP_RELATION = "";

    @SerializedName("RECEIPT_NO")
    public
    String RECEIPT_NO;

    @SerializedName("RECEIPT_DATE")
    public
    String RECEIPT_DATE;

    /**
     * The only int in this class, so an unset nature of expense is written as 0, not left out.
     */
    @SerializedName("EXPENSE_NATURE_ID")
    public
    int EXPENSE_NATURE_ID;


    @SerializedName("EXPENSE_NATURE_NAME")
    public
    String EXPENSE_NATURE_NAME;

    /**
     * CREATE_BY and UPDATE_BY both carry the same fixed preset string until they are overwritten.
     */
    @SerializedName("CREATE_BY")
    public
    String CREATE_BY = "1/1/2018";

    @SerializedName("UPDATE_BY")
    public
    String UPDATE_BY = "1/1/2018";

    @SerializedName("P_CLAIM_DETAIL")
    public
    String P_CLAIM_DETAIL;

    @SerializedName("P_CREATE_BY")
    public
    String P_CREATE_BY;

    @SerializedName("P_IS_ACTIVE")
    public
    String P_IS_ACTIVE;


    @SerializedName("HOSPITAL_NAME")
    public
    String HOSPITAL_NAME = "";
}
