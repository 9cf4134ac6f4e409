/*
 * Gson request body for saving a travel authorisation form: each public field is written under its
 * @SerializedName key, and the class is Serializable so a filled instance can be carried in an
 * Intent or Bundle.
 */
package h2h.telenor.toolkit.taf;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveTafRequest  implements Serializable {

    @SerializedName("AdvanceAmount")
    public int advanceAmount;

    @SerializedName("InviteeName")
    public String inviteeName;

    @SerializedName("InviteePhone")
    public  String inviteePhone;

    @SerializedName("EmpCode")
    public String empCode;

    @SerializedName("Salt")
    public String salt;

    /**
     * The int fields default to 0, so an id that is never set is still sent, as 0.
     */
    @SerializedName("EmployeeId")
    public int employeeId;

    @SerializedName("EmpID")
    public String empId;


    @SerializedName("BudgetOwnerId")
    public int budgetOwnerId;

    @SerializedName("TravelTypeId")
    public int travelTypeId;

    @SerializedName("TravelType")
    public String travelType;

    @SerializedName("IsInternational")
    public boolean isInternational;

    @SerializedName("ProjectCode")
    public String projectCode;

    @SerializedName("GLCode")
    public String glCode;

    @SerializedName("Reason")
    public String reason;

    @SerializedName("InviteeEmail")
    public String inviteeEmail;

    @SerializedName("VisaRequire")
    public boolean visaRequired;

    @SerializedName("AdvanceRequire")
    public boolean advanceRequired;

    /**
     * Sized to one slot and null until the caller stores a TafDetail at index 0; the employees
     * array below is set up the same way.
     */
    @SerializedName("GroupTAFDetail1")
    public TafDetail[] groupTafDetail1 = new TafDetail[1];

    @SerializedName("GroupTAFEmployeesDetail1")
    public GroupTafDetail[] groupTafEmployeesDetail1 = new GroupTafDetail[1];

    @SerializedName("DivisionId")
    public int divisionId;
}
