/*
 * Gson body for submitting a query. It carries the category and subcategory ids, the description,
 * the assignee fields, whether to copy the line manager, the employee identity with its salt, and
 * the name of an attached image. Every field starts empty, so callers set each value they need
 * sent.
 */
package h2h.telenor.toolkit.fragments.models;

import com.google.gson.annotations.SerializedName;

public class E2EQueryModel {
    @SerializedName("CategoryId")
    public int CategoryId;
    @SerializedName("SubcategoryId")
    public int SubcategoryId;
    @SerializedName("UserId")
    public String UserId;
    @SerializedName("CcToLinemanager")
    public boolean CcToLinemanager;
    @SerializedName("UpdatedBy")
    public String UpdatedBy;
    @SerializedName("Description")
    public String Description;
    @SerializedName("AssignedTo")
    public String AssignedTo;
    @SerializedName("AssignedToField")
    public String AssignedToField;
    @SerializedName("EmpID")
    public String EmpID;
    @SerializedName("EmpCode")
    public String EmpCode;
    @SerializedName("Salt")
    public String Salt;
    @SerializedName("ImageName")
    public String ImageName;
}
