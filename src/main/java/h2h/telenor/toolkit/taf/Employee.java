/*
 * Employee record mapped from JSON keys ending in Field, with each identifier, code and contact
 * detail held as a String.
 */
package h2h.telenor.toolkit.taf;

import com.google.gson.annotations.SerializedName;

public class Employee {
	/**
	 * Identifiers are Strings, so comparisons need equals rather than numeric checks.
	 */
	@SerializedName("employee_idField")
	public String employee_idField;
	@SerializedName("employee_nameField")
	public String employee_nameField;
	@SerializedName("employee_codeField")
	public String employee_codeField;
	@SerializedName("employee_sub_type_idField")
	public String employee_sub_type_idField;

	@SerializedName("city_nameField")
	public String city_nameField;

	@SerializedName("departmentField")
	public String departmentField;

	@SerializedName("designationField")
	public String designationField;

	@SerializedName("email_addField")
	public String email_addField;

	@SerializedName("jobgroupField")
	public String jobgroupField;

	@SerializedName("searchkeycellField")
	public String searchkeycellField;

	@SerializedName("searchkeyField")
	public String searchkeyField;

	@SerializedName("searchkeyshortField")
	public String searchkeyshortField;

	@SerializedName("employee_mobileField")
	public String employee_mobileField;

	@SerializedName("supervisory_idField")
	public String supervisory_idField;

	/**
	 * This selection flag is false when the key is absent. It is annotated like the other fields,
	 * so serializing the object writes it out under mIsSelected.
	 */
	@SerializedName("mIsSelected")
	public boolean mIsSelected;

}
