/*
 * Holds one order from the order history, each field bound to its JSON key by SerializedName.
 * price is kept as text while the IDs are ints, and Serializable lets an order be stored in a
 * Bundle.
 */
package h2h.telenor.toolkit.foodcart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryModel implements Serializable {
    @SerializedName("order_id")
    public int order_id ;
    @SerializedName("PaymentMethod")
    public String PaymentMethod ;
    @SerializedName("price")
    public String price ;
    @SerializedName("cafe_id")
    public int cafe_id ;
    @SerializedName("Special_Instruction")
    public String Special_Instruction ;
    @SerializedName("status")
    public String status ;
    @SerializedName("order_time")
    public String order_time ;
    @SerializedName("order_minutes")
    public String order_minutes ;
    @SerializedName("food_items")
    public String food_items ;
}
