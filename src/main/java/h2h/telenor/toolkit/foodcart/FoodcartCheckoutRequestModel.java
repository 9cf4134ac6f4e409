/*
 * Forms a checkout request for Gson, with a cafe id, the employee fields, and food_id and quantity
 * sent as JSON arrays of strings under the keys in the annotations.
 */
package h2h.telenor.toolkit.foodcart;

import com.google.gson.annotations.SerializedName;

public class FoodcartCheckoutRequestModel {
    @SerializedName("cafe_id")
    public int cafe_id;
    @SerializedName("employee_id")
    public String employee_id;
    @SerializedName("food_id")
    public String[] food_id;
    @SerializedName("quantity")
    public String[] quantity;
    @SerializedName("EmpCode")
    public String EmpCode;
    @SerializedName("Salt")
    public String Salt;
}
