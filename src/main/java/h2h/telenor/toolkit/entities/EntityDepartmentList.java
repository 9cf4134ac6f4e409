/*
 * A Serializable department record of code, cost center, department id and description, all
 * strings mapped to the JSON keys shown.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntityDepartmentList implements Serializable {

    public EntityDepartmentList() {
    }

    public EntityDepartmentList(String code, String costCenter, String deptId, String description) {
        Code = code;
        CostCenter = costCenter;
        // The parameter deptId fills the field DeptID, and the field is read and written under the
        // JSON key "DeptID", with that exact casing.
        DeptID = deptId;
        Description = description;
    }

    @SerializedName("Code")
    public  String  Code;

    @SerializedName("CostCenter")
    public  String  CostCenter;

    @SerializedName("DeptID")
    public  String  DeptID;

    @SerializedName("Description")
    public  String  Description;
}
