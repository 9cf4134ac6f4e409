/*
 * The Gson target for a category response. It holds one category's id and name, its nested
 * subcategory array, identity fields (Alias, EmpCode, EmpName, EmpID, Salt) and an error message.
 * The fields are public and also have getter and setter pairs. Unlike most entities here, it is
 * not Serializable.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

public class CatServiceResultEntity {

	@SerializedName("Alias")
	public String Alias;

	/**
	 * CategoryId is a primitive int, so an absent or null JSON value leaves it at 0, and 0 cannot
	 * be told apart from a missing id.
	 */
	@SerializedName("CategoryId")
	public int CategoryId;

	/**
	 * This nested JSON array is decoded into SubCatogoriesList objects; it stays null when the
	 * response has no such key.
	 */
	@SerializedName("subCatogoriesList")
	public SubCatogoriesList[] subCatogoriesList;

	@SerializedName("CategoryName")
	public String CategoryName;

	@SerializedName("EmpCode")
	public String EmpCode;

	@SerializedName("Salt")
	public String Salt;

	@SerializedName("ErrMessage")
	public String ErrMessage;

	@SerializedName("EmpName")
	public String EmpName;

	/**
	 * Like CategoryId, EmpID reads as 0 when the JSON does not supply it.
	 */
	@SerializedName("EmpID")
	public int EmpID;

	public void setAlias(String Alias) {
		this.Alias = Alias;
	}

	public String getAlias() {
		return Alias;
	}

	public void setCategoryId(int CategoryId) {
		this.CategoryId = CategoryId;
	}

	public int getCategoryId() {
		return CategoryId;
	}

	/**
	 * Stores the caller's array reference as given, so later changes made to that array show
	 * through this object.
	 */
	public void setSubCatogoriesList(SubCatogoriesList[] subCatogoriesList) {
		this.subCatogoriesList = subCatogoriesList;
	}

	public SubCatogoriesList[] getSubCatogoriesList(){
		return subCatogoriesList;
	}

	public void setCategoryName(String CategoryName) {
		this.CategoryName = CategoryName;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setEmpCode(String EmpCode) {
		this.EmpCode = EmpCode;
	}

	public String getEmpCode() {
		return EmpCode;
	}

	public void setSalt(String Salt) {
		this.Salt = Salt;
	}

	public String getSalt() {
		return Salt;
	}

	public void setErrMessage(String ErrMessage) {
		this.ErrMessage = ErrMessage;
	}

	public String getErrMessage() {
		return ErrMessage;
	}

	public void setEmpName(String EmpName) {
		this.EmpName = EmpName;
	}

	public String getEmpName() {
		return EmpName;
	}

	public void setEmpID(int EmpID) {
		this.EmpID = EmpID;
	}

	public int getEmpID() {
		return EmpID;
	}
}
