/*
 * Holds one medical claim as a flat Gson data object: employee identity, coverage and claim type,
 * patient, hospital stay, amounts, status and audit fields, comments, four lists of
 * ClaimRequestModelItems lines, and answers about the illness. Each @SerializedName sets the exact
 * JSON key, so the Java field name can change without changing the JSON, but the key string
 * cannot. Serializable lets a whole claim, lists included, go through Java serialization, which
 * works only because ClaimRequestModelItems is Serializable too.
 */
package h2h.telenor.toolkit.medicalclaim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ClaimRequestModel implements Serializable {
    @SerializedName("CLAIM_ID")
    public
    String CLAIM_ID;

    @SerializedName("EmpID")
    public
    String EmpID;

    @SerializedName("EmpCode")
    public
    String EmpCode;

    @SerializedName("Salt")
    public
    String Salt;

    @SerializedName("EMP_NAME")
    public
    String EMP_NAME;

    @SerializedName("EMP_EMAIL_ID")
    public
    String EMP_EMAIL_ID;

    @SerializedName("EMP_CELL_NO")
    public
    String EMP_CELL_NO;

    @SerializedName("EMP_EASYPAISA_NO")
    public
    String EMP_EASYPAISA_NO;

    /**
     * The class has only the implicit no-argument constructor, so Gson runs these initializers
     * before it fills fields. A JSON object without COVERAGE_TYPE or COVERAGE_TYPE_ID therefore
     * leaves "11" and 1 in place, and a new ClaimRequestModel() starts with them too.
     */
    @SerializedName("COVERAGE_TYPE")
    public
    String COVERAGE_TYPE = "11";

    @SerializedName("COVERAGE_TYPE_ID")
    public
    int COVERAGE_TYPE_ID = 1;

    @SerializedName("CLAIM_TYPE")
    public
    String CLAIM_TYPE;

    @SerializedName("CLAIM_TYPE_ID")
    public
    String CLAIM_TYPE_ID;

    @SerializedName("PATIENT_NAME")
    public
    String PATIENT_NAME;

    @SerializedName("PATIENT_EMP_RELATION")
    public
    String PATIENT_EMP_RELATION;

    /**
     * The int fields here and below (relation id, age, region id, patient id) read 0 when their
     * key is absent, so 0 can't be told apart from a missing value; the String fields stay null
     * instead.
     */
    @SerializedName("PATIENT_EMP_RELATION_ID")
    public
    int PATIENT_EMP_RELATION_ID;

    @SerializedName("PATIENT_AGE")
    public
    int PATIENT_AGE;

    @SerializedName("FOLIO_NO")
    public
    String FOLIO_NO;

    @SerializedName("P_COMPANY_NAME")
    public
    String P_COMPANY_NAME;

    @SerializedName("P_REGION_ID")
    public
    int P_REGION_ID;

    @SerializedName("P_REGION_NAME")
    public
    String P_REGION_NAME;

    @SerializedName("P_PATIENT_ID")
    public
    int P_PATIENT_ID;

    @SerializedName("P_HOSPITAL_NAME")
    public
    String P_HOSPITAL_NAME;

    @SerializedName("P_ADMISSION_DATE")
    public
    String P_ADMISSION_DATE;

    @SerializedName("P_DISCHARGE_DATE")
    public
    String P_DISCHARGE_DATE;

    @SerializedName("P_SUFFERED_BEFORE_DATE")
    public
    String P_SUFFERED_BEFORE_DATE;

    @SerializedName("P_RECOVERY_DATE")
    public
    String P_RECOVERY_DATE;

    @SerializedName("P_DAGNOSIS")
    public
    String P_DAGNOSIS;

    @SerializedName("P_CLAIM_TOTAL_AMOUNT")
    public
    String P_CLAIM_TOTAL_AMOUNT;

    @SerializedName("P_CLAIM_ADMIN_COMMENT")
    public
    String P_CLAIM_ADMIN_COMMENT;

    @SerializedName("IS_ACTIVE")
    public
    String IS_ACTIVE;

    @SerializedName("CREATE_BY")
    public
    String CREATE_BY;

    @SerializedName("CREATE_DATE")
    public
    String CREATE_DATE;

    @SerializedName("UPDATE_BY")
    public
    String UPDATE_BY;

    @SerializedName("UPDATE_DATE")
    public
    String UPDATE_DATE;

    @SerializedName("STATUS_ID")
    public
    String STATUS_ID;

    @SerializedName("STATUS_NAME")
    public
    String STATUS_NAME;

    @SerializedName("IPD_DETAIL_ID")
    public
    String IPD_DETAIL_ID;

    /**
     * The JSON key is lowercase comment_by while the field is CommentBy; only the annotation
     * decides what is read and written.
     */
    @SerializedName("comment_by")
    public
    String CommentBy;

    @SerializedName("Comments")
    public
    String Comments;

    @SerializedName("EMP_COMMENT")
    public
    String EMP_COMMENT;

    /**
     * These lists start null and stay null unless assigned or present in the JSON, so code must
     * check for null before iterating. All four use ClaimRequestModelItems as their element type.
     */
    @SerializedName("ipdDetailList")
    public
    ArrayList<ClaimRequestModelItems> ipdDetailList;

    @SerializedName("ipdClaimDetailUpdateList")
    public
    ArrayList<ClaimRequestModelItems> ipdClaimDetailUpdateList;

    @SerializedName("opdClaimDetailList")
    public
    ArrayList<ClaimRequestModelItems> opdClaimDetailList;

    @SerializedName("opdClaimDetailUpdateList")
    public
    ArrayList<ClaimRequestModelItems> opdClaimDetailUpdateList;

    @SerializedName("p_medical_practitioner")
    public
    String p_medical_practitioner;   // Name Of Medical Practitioner

    @SerializedName("p_detail")
    public
    String p_detail;                  // Details Of Illness & Cause

    @SerializedName("p_illness_date")
    public
    String p_illness_date;             // When Did Illness Commence

    @SerializedName("p_confinement_from")
    public
    String p_confinement_from;         // Confinement From

    @SerializedName("p_confinement_to")
    public
    String p_confinement_to;         // Confinement To

    @SerializedName("p_is_drugs_prescribed")         // Drugs Were Prescribed
    public
    String p_is_drugs_prescribed;

    @SerializedName("p_drugs_prescribed")         // Drugs Details
    public
    String p_drugs_prescribed;

    @SerializedName("p_suffered_before")         // Similar Illness Suffered Before
    public
    String p_suffered_before;

    @SerializedName("p_folio_no")         // Folio No
    public
    String p_folio_no;


}
