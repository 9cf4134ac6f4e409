/*
 * Gson request body for the files of one policy: the employee id, code and salt plus the TPPC id,
 * each under its JSON key.
 */
package h2h.telenor.toolkit.telenorPolicies;

import com.google.gson.annotations.SerializedName;

public class PoliciesDetailRequestModel {
    @SerializedName("EmpID")
    public String EmpID;

    @SerializedName("EmpCode")
    public String EmpCode;

    @SerializedName("Salt")
    public String Salt;

    @SerializedName("TPPCID")
    public String TPPCID;
}
