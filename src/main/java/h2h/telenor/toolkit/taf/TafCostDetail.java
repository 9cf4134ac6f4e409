package h2h.telenor.toolkit.taf;

import com.google.gson.annotations.SerializedName;

/**
 * All amounts are ints. A missing key reads as 0, and a fractional JSON number makes parsing fail.
 */
public class TafCostDetail {

	@SerializedName("poolVehicleCostField")
	public int poolVehicleCostField;

	@SerializedName("fuelAllowanceField")
	public int fuelAllowanceField;

	@SerializedName("mealAllowance2Field")
	public int mealAllowance2Field;

	@SerializedName("currencyRateField")
	public int currencyRateField;

	@SerializedName("mHotelCost")
	public int mHotelCost;

	@SerializedName("pAA_INTLField")
	public int pAA_INTLField;

	@SerializedName("pAAField")
	public int pAAField;

	@SerializedName("mealAllowance3Field")
	public int mealAllowance3Field;

	@SerializedName("mealAllowanceField")
	public int mealAllowanceField;

}
