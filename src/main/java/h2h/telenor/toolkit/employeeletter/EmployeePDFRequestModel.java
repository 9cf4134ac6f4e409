/*
 * Request body with the salt, employee code and employee ID, as public fields that Gson serializes
 * under matching keys.
 */
package h2h.telenor.toolkit.employeeletter;

import com.google.gson.annotations.SerializedName;

public class EmployeePDFRequestModel {
    @SerializedName("Salt")
    public String Salt;

    @SerializedName("EmpCode")
    public String EmpCode;

    @SerializedName("EmpID")
    public String EmpID;
}
