/*
 * One category entry as Gson parses it from a service reply: category id, name, alias and image,
 * along with employee, error and auth-token fields in the same object. Each key must match the
 * JSON name exactly, so a Java field can be renamed only if its annotation keeps the key.
 */
package h2h.telenor.toolkit.fragments.models;

import com.google.gson.annotations.SerializedName;

public class CategoryList {

    @SerializedName("Active")
    public String Active;
    /**
     * Stays 0 when the key is absent from the reply.
     */
    @SerializedName("MainCategoryId")
    public int MainCategoryId;
    @SerializedName("MainCategoryName")
    public String MainCategoryName;
    @SerializedName("Alias")
    public String Alias;
    @SerializedName("CategoryImage")
    public String CategoryImage;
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


}
