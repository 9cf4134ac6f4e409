/*
 * Gson data model for one claim as exchanged as JSON, mapping each JSON key to a field of the same
 * name through @SerializedName. STATUS_ID and CLAIM_TYPE_ID are ints while every other value,
 * including ids, amounts and dates, is held as a String, so the JSON types must match that for
 * Gson to parse them. CLAIM_ID is the only field with a getter and setter; all fields are public
 * and are otherwise accessed directly. Implementing Serializable lets an instance be passed
 * between components, for example in an Intent extra or a Bundle.
 */
package h2h.telenor.toolkit.medicalclaim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpdClaimModel implements Serializable {
    @SerializedName("CLAIM_ID")
    public String CLAIM_ID;

    public String getCLAIM_ID() {
        return CLAIM_ID;
    }

    public void setCLAIM_ID(String CLAIM_ID) {
        this.CLAIM_ID = CLAIM_ID;
    }

    @SerializedName("CREATE_BY")
    public String CREATE_BY;
    @SerializedName("CREATE_DATE")
    public String CREATE_DATE;
    @SerializedName("EMP_CELL_NO")
    public String EMP_CELL_NO;
    @SerializedName("EMP_EMAIL_ID")
    public String EMP_EMAIL_ID;
    @SerializedName("EMP_NAME")
    public String EMP_NAME;
    @SerializedName("PATIENT_AGE")
    public String PATIENT_AGE;
    @SerializedName("PATIENT_EMP_RELATION")
    public String PATIENT_EMP_RELATION;
    @SerializedName("PATIENT_EMP_RELATION_ID")
    public String PATIENT_EMP_RELATION_ID;
    @SerializedName("PATIENT_NAME")
    public String PATIENT_NAME;
    @SerializedName("P_ADMISSION_DATE")
    public String P_ADMISSION_DATE;
    @SerializedName("P_CLAIM_ADMIN_COMMENT")
    public String P_CLAIM_ADMIN_COMMENT;
    @SerializedName("P_CLAIM_TOTAL_AMOUNT")
    public String P_CLAIM_TOTAL_AMOUNT;
    @SerializedName("P_COMPANY_NAME")
    public String P_COMPANY_NAME;
    @SerializedName("P_DAGNOSIS")
    public String P_DAGNOSIS;
    @SerializedName("P_DISCHARGE_DATE")
    public String P_DISCHARGE_DATE;
    @SerializedName("P_HOSPITAL_NAME")
    public String P_HOSPITAL_NAME;
    @SerializedName("P_PATIENT_ID")
    public String P_PATIENT_ID;
    @SerializedName("P_REGION_ID")
    public String P_REGION_ID;
    @SerializedName("P_REGION_NAME")
    public String P_REGION_NAME;
    @SerializedName("P_TOTAL_PAID_AMOUNT")
    public String P_TOTAL_PAID_AMOUNT;
    @SerializedName("STATUS_ID")
    public int STATUS_ID;
    @SerializedName("STATUS_NAME")
    public String STATUS_NAME;
    @SerializedName("UPDATE_BY")
    public String UPDATE_BY;
    @SerializedName("UPDATE_DATE")
    public String UPDATE_DATE;
    @SerializedName("EMP_EASYPAISA_NO")
    public String EMP_EASYPAISA_NO;
    @SerializedName("EMP_COMMENT")
    public String EMP_COMMENT;

    @SerializedName("CLAIM_TYPE_ID")
    public int CLAIM_TYPE_ID;

    @SerializedName("CLAIM_TYPE")
    public String CLAIM_TYPE;

}
