/*
 * Rate figures parsed from JSON. Several Java fields have different names from their keys, such as
 * distanceRate for fuelAllowanceField, so the annotation string, not the field name, must match
 * the data.
 */
package h2h.telenor.toolkit.taf;

import com.google.gson.annotations.SerializedName;

public class CostRates {

	/**
	 * Every field is an int, so a fractional JSON number will not parse into these fields.
	 */
	@SerializedName("poolVehicleCostField")
	public int poolVehicleCostField;

	@SerializedName("fuelAllowanceField")
	public int distanceRate;

	@SerializedName("mealAllowance2Field")
	public int mealAllowance2Field;

	@SerializedName("currencyRateField")
	public int currencyRateField;

	@SerializedName("mHotelCost")
	public int hotelRate;

	@SerializedName("pAA_INTLField")
	public int pAA_INTLField;

	@SerializedName("pAAField")
	public int personalAccommodationRate;

	@SerializedName("mealAllowance3Field")
	public int mealAllowance3Field;

	@SerializedName("mealAllowanceField")
	public int mealRate;

}
