/*
 * Forms the body of a food order for Gson, with each field written under the JSON key in its
 * annotation. Items can be given both as the int arrays food_id and quantity and as the orderitems
 * list of FoodcartRequestModelItems.
 */
package h2h.telenor.toolkit.foodcart;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FoodcartRequestModel {
    @SerializedName("cafe_id")
    public int cafe_id;
    @SerializedName("employee_id")
    public String employee_id;
    @SerializedName("food_id")
    public int[] food_id;
    @SerializedName("quantity")
    public int[] quantity;
    @SerializedName("total_amount")
    public int total_amount;
    @SerializedName("first_name")
    public String first_name;
    @SerializedName("last_name")
    public String last_name;
    /**
     * The explicit 0 matches the default an int field gets anyway, so an order built with new
     * sends 0 here unless a caller sets it.
     */
    @SerializedName("easypaisa_payment")
    public int easypaisa_payment = 0;
    @SerializedName("user_cell_no")
    public String user_cell_no;
    @SerializedName("mobile_account_no")
    public String mobile_account_no;
    @SerializedName("time_filter")
    public int time_filter;
    @SerializedName("special_instruction")
    public String special_instruction;
    /**
     * Null until assigned. Gson omits null fields by default, so the orderitems key is absent from
     * the JSON unless a list is set.
     */
    @SerializedName("orderitems")
    public ArrayList<FoodcartRequestModelItems> orderitems;

    @SerializedName("EmpCode")
    public String EmpCode;
    @SerializedName("Salt")
    public String Salt;
    @SerializedName("EmpID")
    public String EmpID;
}
