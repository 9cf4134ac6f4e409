/*
 * A Gson holder for one entry in an employee chain: designation, email, name, code, id, level and
 * phone, all as strings. Each is mapped to the JSON key of the same name.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

public class EmployeeHierarchy {

    public EmployeeHierarchy() {
    }

    public EmployeeHierarchy(String designation, String email, String empName, String employeeCode, String employeeId, String level, String phone) {
        Designation = designation;
        Email = email;
        Emp_name = empName;
        Employee_code = employeeCode;
        Employee_id = employeeId;
        Level = level;
        Phone = phone;
    }

    @SerializedName("Designation")
    public  String   Designation;
    @SerializedName("Email")
    public  String   Email;
    @SerializedName("Emp_name")
    public  String   Emp_name;
    @SerializedName("Employee_code")
    public String    Employee_code;
    @SerializedName("Employee_id")
    public  String   Employee_id;
    /**
     * Level is a String, so comparing levels as text puts "10" before "2"; convert it to a number
     * before ordering by level.
     */
    @SerializedName("Level")
    public  String     Level;
    @SerializedName("Phone")
    public  String   Phone;

}
