/*
 * A Serializable, Gson-mapped holder of the five identity fields that also appear in
 * CatServiceResultEntity. The fields are public and have getter and setter pairs.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsonInputForCatList implements Serializable {

	@SerializedName("Alias")
	public String Alias;

	@SerializedName("EmpCode")
	public String EmpCode;

	@SerializedName("EmpName")
	public String EmpName;
	@SerializedName("Salt")
	public String Salt;
	/**
	 * EmpID is a primitive int, so a new instance holds 0 until setEmpID is called, and Gson
	 * writes it out as 0 rather than leaving the key out.
	 */
	@SerializedName("EmpID")
	public int EmpID;

	public void setAlias(String Alias) {
		this.Alias = Alias;
	}

	public String getAlias() {
		return Alias;
	}

	public void setEmpCode(String EmpCode) {
		this.EmpCode = EmpCode;
	}

	public String getEmpCode() {
		return EmpCode;
	}

	public void setEmpName(String EmpName) {
		this.EmpName = EmpName;
	}

	public String getEmpName() {
		return EmpName;
	}

	public void setSalt(String Salt) {
		this.Salt = Salt;
	}

	public String getSalt() {
		return Salt;
	}

	public void setEmpID(int EmpID) {
		this.EmpID = EmpID;
	}

	public int getEmpID(){
		return EmpID;
	}
}
