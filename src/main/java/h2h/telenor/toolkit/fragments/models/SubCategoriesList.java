/*
 * One subcategory as Gson parses it: ids, name, alias and image, service-time fields, assignment
 * options with an optional assignee list, form and attachment flags, paging counters, and the
 * shared employee, error and auth-token fields. Instances arrive in SubCategoryList's
 * subCatogoriesList.
 */
package h2h.telenor.toolkit.fragments.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubCategoriesList {
    @SerializedName("TurnaroundTime")
    public int TurnaroundTime;
    /**
     * IsBusinessHours and Is323SubCategory are strings, not booleans, so their text has to be
     * compared rather than read as true or false.
     */
    @SerializedName("IsBusinessHours")
    public String IsBusinessHours;
    @SerializedName("ResponseTime")
    public String ResponseTime;
    /**
     * This Boolean wrapper, like IsForm and IsAttachment, stays null when the key is absent.
     * Unboxing it directly in a condition then throws, so test for null or compare with
     * Boolean.TRUE.
     */
    @SerializedName("IsAssigntoDropdown")
    public Boolean IsAssigntoDropdown;
    @SerializedName("EmailAddress")
    public String EmailAddress;
    @SerializedName("Is323SubCategory")
    public String Is323SubCategory;
    @SerializedName("AssignedToEmail")
    public String AssignedToEmail;
    @SerializedName("AutoCompleteTemplate")
    public String AutoCompleteTemplate;
    @SerializedName("CategoryId")
    public int CategoryId;
    @SerializedName("SubcategoryId")
    public int SubcategoryId;
    @SerializedName("SubcategoryName")
    public String SubcategoryName;
    @SerializedName("Alias")
    public String Alias;
    @SerializedName("SubCategoryImage")
    public String SubCategoryImage;
    @SerializedName("IsForm")
    public Boolean IsForm;
    @SerializedName("IsAttachment")
    public Boolean IsAttachment;
    @SerializedName("CreatedBy")
    public String CreatedBy;
    @SerializedName("UpdatedBy")
    public String UpdatedBy;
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
    @SerializedName("EmpID")
    public int EmpID;
    @SerializedName("EmpID2")
    public int EmpID2;
    @SerializedName("ErrMessage")
    public String ErrMessage;
    @SerializedName("AuthToken")
    public String AuthToken;
    @SerializedName("Salt")
    public String Salt;
    /**
     * Null when the reply has no lstAssignedTo key. SelectedCategory holds lists of the same
     * element type.
     */
    @SerializedName("lstAssignedTo")
    public ArrayList<lstAssignedTo> lstAssignedTo;
    @SerializedName("FromRec")
    public String FromRec;
    @SerializedName("ToRec")
    public String ToRec;
    @SerializedName("TotalRec")
    public int TotalRec;

}
