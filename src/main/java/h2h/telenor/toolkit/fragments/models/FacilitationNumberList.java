/*
 * One region's facilitation contacts as Gson parses them: the region name with phone numbers for
 * AC and heating, tea service and video-conference support. It also holds the same employee, error
 * and auth-token fields that other replies carry.
 */
package h2h.telenor.toolkit.fragments.models;

import com.google.gson.annotations.SerializedName;

public class FacilitationNumberList {

    @SerializedName("ACHeatingPhoneNumber")
    public String ACHeatingPhoneNumber;
    @SerializedName("RegionName")
    public String RegionName;
    @SerializedName("TeaboyPhoneNumber")
    public String TeaboyPhoneNumber;
    @SerializedName("VCSupportPhoneNumber")
    public String VCSupportPhoneNumber;
    @SerializedName("Alias")
    public String Alias;
    @SerializedName("EmpName")
    public String EmpName;
    @SerializedName("CellNo")
    public String CellNo;
    @SerializedName("Email")
    public String Email;
    @SerializedName("EmpCode")
    public String EmpCode;
    @SerializedName("EmpCode2")
    public String EmpCode2;
    /**
     * Unlike CategoryList, EmpID and EmpID2 are strings here, so Gson reads a numeric JSON value
     * as its text.
     */
    @SerializedName("EmpID")
    public String EmpID;
    @SerializedName("EmpID2")
    public String EmpID2;
    @SerializedName("ErrMessage")
    public String ErrMessage;
    @SerializedName("AuthToken")
    public String AuthToken;
    @SerializedName("Salt")
    public String Salt;

}
