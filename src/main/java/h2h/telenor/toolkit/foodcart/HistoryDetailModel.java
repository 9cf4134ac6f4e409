/*
 * Holds one line of an order's history detail, each field bound by SerializedName to the JSON key
 * of the same name, mixed case included.
 */
package h2h.telenor.toolkit.foodcart;

import com.google.gson.annotations.SerializedName;

public class HistoryDetailModel {
    @SerializedName("TransId")
    public int TransId ;
    @SerializedName("PaymentMethod")
    public String PaymentMethod ;
    @SerializedName("food_quantity")
    public int food_quantity ;
    @SerializedName("Line_Price")
    public int Line_Price ;
    @SerializedName("food_type")
    public String food_type ;
    @SerializedName("Food_Price")
    public int Food_Price ;
}
