/*
 * Describes one menu item, bound to JSON keys by SerializedName and made Serializable so it can
 * travel as a fragment argument; FragmentSubwayOptions reads it under "itemModel". The five
 * sandwich choices (bread, cheese, sauces, toasted and vegies) are held as text with getters and
 * setters, while the remaining fields are read and written directly.
 */
package h2h.telenor.toolkit.foodcart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuModel implements Serializable {

    @SerializedName("bread")
    public String bread ;
    public String getBread() {
        return bread;
    }
    public void setBread(String value) {
        this.bread = value;
    }

    @SerializedName("cheese")
    public String cheese ;
    public String getCheese() {
        return cheese;
    }
    public void setCheese(String value) {
        this.cheese = value;
    }

    @SerializedName("sauces")
    public String sauces ;
    public String getSauces() {
        return sauces;
    }
    public void setSauces(String value) {
        this.sauces = value;
    }

    @SerializedName("toasted")
    public String toasted ;
    public String getToasted() {
        return toasted;
    }
    public void setToasted(String value) {
        this.toasted = value;
    }

    @SerializedName("vegies")
    public String vegies ;
    public String getVegies() {
        return vegies;
    }
    public void setVegies(String value) {
        this.vegies = value;
    }

    @SerializedName("food_id")
    public int food_id ;

    @SerializedName("food_type")
    public String food_type ;

    @SerializedName("food_sub_category")
    public String food_sub_category ;

    /**
     * Defaults to 1 when an item is built in code, so a new item counts as one unit.
     */
    @SerializedName("quantity")
    public int quantity = 1;

    /**
     * A whole number here, whereas HistoryModel keeps price as text.
     */
    @SerializedName("price")
    public int price ;

    @SerializedName("food_category")
    public String food_category ;

    @SerializedName("food_time")
    public String food_time ;

    @SerializedName("food_description")
    public String food_description ;


}
