/*
 * Describes one ordered food line, with an integer id and quantity plus text options. The options
 * start empty, so Gson sends "" instead of dropping the keys when they are never set.
 */
package h2h.telenor.toolkit.foodcart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FoodcartRequestModelItems implements Serializable {
    @SerializedName("food_id")
    public int food_id;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("bread")
    public String bread = "";
    @SerializedName("toasted")
    public String toasted = "";
    @SerializedName("vegies")
    public String vegies = "";
    @SerializedName("sauces")
    public String sauces = "";
    @SerializedName("cheese")
    public String cheese = "";
}
