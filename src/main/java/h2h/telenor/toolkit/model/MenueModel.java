/*
 * Menu item read from JSON. Keys missing from the data keep these 0 or empty-string defaults,
 * because the class has only its implicit no-arg constructor, which runs the initializers.
 */
package h2h.telenor.toolkit.model;

import com.google.gson.annotations.SerializedName;

public class MenueModel {
	@SerializedName("id")
	int id = 0;
	@SerializedName("Name")
	String Name = "";
	@SerializedName("price")
	int price = 0;
	@SerializedName("category")
	String category = "";
	@SerializedName("quantity")
	int quantity = 0;
	@SerializedName("image")
	String image = "";
}
