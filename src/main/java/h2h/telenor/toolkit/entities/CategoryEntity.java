/*
 * A Serializable pairing of a category with one of its subcategories: two int ids and two String
 * names, mapped to the JSON keys shown.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryEntity implements Serializable {

    public CategoryEntity() {
    }

    public CategoryEntity(int categoryId, String categoryName, int subCategoryId, String subCategoryName) {
        CategoryId = categoryId;
        CategoryName = categoryName;
        SubCategoryId = subCategoryId;
        SubCategoryName = subCategoryName;
    }

    @SerializedName("CategoryId")
    public  int  CategoryId;

    @SerializedName("CategoryName")
    public  String  CategoryName;

    /**
     * Both ids are primitives, so an instance from the no-argument constructor, or JSON that lacks
     * these keys, gives 0 for each id.
     */
    @SerializedName("SubCategoryId")
    public  int  SubCategoryId;

    @SerializedName("SubCategoryName")
    public String  SubCategoryName;

}
