/*
 * Request body that Gson writes under the annotated keys; unset ints go out as 0, and null strings
 * are left out by default.
 */
package h2h.telenor.toolkit.foodcart;

import com.google.gson.annotations.SerializedName;

public class HistoryRequestModel {
	@SerializedName("employee_id")
	public String employee_id;
	@SerializedName("cafe_id")
	public int cafe_id;
	@SerializedName("order_id")
	public int order_id;

	@SerializedName("Salt")
	public String Salt;
	@SerializedName("EmpID")
	public String EmpID;
	@SerializedName("EmpCode")
	public String EmpCode;

}
