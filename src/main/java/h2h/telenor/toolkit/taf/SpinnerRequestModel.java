/*
 * Gson request body that carries the employee id, code and salt under their JSON keys.
 */
package h2h.telenor.toolkit.taf;

import com.google.gson.annotations.SerializedName;

public class SpinnerRequestModel {
    @SerializedName("EmpID")
    public String EmpID;

    @SerializedName("EmpCode")
    public String EmpCode;

    @SerializedName("Salt")
    public String Salt;

}
