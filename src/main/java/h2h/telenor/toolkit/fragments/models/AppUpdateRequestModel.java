/*
 * Gson request body with an employee's EmpID, EmpCode and Salt, each sent under its own field
 * name.
 */
package h2h.telenor.toolkit.fragments.models;

import com.google.gson.annotations.SerializedName;

public class AppUpdateRequestModel {


    @SerializedName("EmpID")
    public String EmpID;
    @SerializedName("EmpCode")
    public String EmpCode;
    @SerializedName("Salt")
    public String Salt;
}
