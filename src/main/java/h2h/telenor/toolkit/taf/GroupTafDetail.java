/*
 * Serializable pair of employee id and employee code, mapped from the EmployeeId and EmployeeCode
 * JSON fields.
 */
package h2h.telenor.toolkit.taf;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupTafDetail implements Serializable {

    @SerializedName("EmployeeId")
    public int employeeId;

    @SerializedName("EmployeeCode")
    public String employeeCode;

}
