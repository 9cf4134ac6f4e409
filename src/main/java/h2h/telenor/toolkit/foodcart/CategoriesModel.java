/*
 * Holds an item's name, category and sub-category as plain public strings.
 */
package h2h.telenor.toolkit.foodcart;

public class CategoriesModel {
    public String itemName;
    public String itemCategory;
    public String itemSubCategory;
}
