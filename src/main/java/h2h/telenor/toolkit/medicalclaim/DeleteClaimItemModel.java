/*
 * Pairs the employee's EmpID, EmpCode, Salt and AuthToken with the int ids of a claim and one of
 * its detail lines; an id that is never set is sent as 0 rather than left out.
 */
package h2h.telenor.toolkit.medicalclaim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeleteClaimItemModel implements Serializable {
    @SerializedName("EmpID")
    public
    String EmpID;

    @SerializedName("EmpCode")
    public
    String EmpCode;

    @SerializedName("Salt")
    public
    String Salt;

    @SerializedName("AuthToken")
    public
    String AuthToken;

    @SerializedName("ClaimId")
    public
    int ClaimId;

    @SerializedName("ClaimDetailId")
    public
    int ClaimDetailId;
}
