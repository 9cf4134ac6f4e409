/*
 * Entry with a name, a cell number and an icon, mapped from the JSON keys Name, CellNo and icon.
 */
package h2h.telenor.toolkit.fragments.models;

import com.google.gson.annotations.SerializedName;

public class FacilatationList {
	@SerializedName("Name")
	public String name;
	@SerializedName("CellNo")
	public String cellNo;
	@SerializedName("icon")
	public String icon;

	/**
	 * Arguments come in the order cellNo, name, icon, which is not the field order.
	 */
	public FacilatationList(String cellNo, String name, String icon) {
		this.cellNo = cellNo;
		this.name = name;
		this.icon = icon;
	}

}
