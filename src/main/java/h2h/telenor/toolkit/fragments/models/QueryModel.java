/*
 * Gson body for a query like E2EQueryModel, without an image name. It has preset category,
 * subcategory, line-manager and assignee values, which are sent unless a caller overwrites them.
 */
package h2h.telenor.toolkit.fragments.models;

import com.google.gson.annotations.SerializedName;

public class QueryModel {
    /**
     * The implicit no-argument constructor runs these initializers, so the defaults also stay when
     * Gson parses JSON that lacks the key.
     */
    @SerializedName("CategoryId")
    public int CategoryId=33023;
    @SerializedName("SubcategoryId")
    public int SubcategoryId=1640;
    @SerializedName("UserId")
    public String UserId;
    @SerializedName("CcToLinemanager")
    public boolean CcToLinemanager=false;
    @SerializedName("UpdatedBy")
    public String UpdatedBy;
    @SerializedName("Description")
    public String Description;
    @SerializedName("AssignedTo")
    public String AssignedTo="323@company.example";
    @SerializedName("AssignedToField")
    public String AssignedToField;
    @SerializedName("EmpID")
    public String EmpID;
    @SerializedName("EmpCode")
    public String EmpCode;
    @SerializedName("Salt")
    public String Salt;
}
