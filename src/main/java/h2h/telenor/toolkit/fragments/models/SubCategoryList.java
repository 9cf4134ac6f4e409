/*
 * One category's reply as Gson parses it: category ids, name and image, whether its subcategories
 * are listed, an error message, and the nested subcategory entries.
 */
package h2h.telenor.toolkit.fragments.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubCategoryList {

    @SerializedName("ErrMessage")
    public String ErrMessage;
    @SerializedName("CategoryMainId")
    public int CategoryMainId;
    @SerializedName("CategoryId")
    public int CategoryId;
    @SerializedName("CategoryName")
    public String CategoryName;
    @SerializedName("CategoryImage")
    public String CategoryImage;
    @SerializedName("IsListingSubCategory")
    public Boolean IsListingSubCategory;
    /**
     * The key keeps its JSON spelling. The list is null when the key is absent.
     */
    @SerializedName("subCatogoriesList")
    public ArrayList<SubCategoriesList> subCatogoriesList;

}
