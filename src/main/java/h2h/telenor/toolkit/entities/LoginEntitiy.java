/*
 * A Serializable Gson holder for three login result strings (employee code, error message and
 * encryption salt), with getters and setters for each.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginEntitiy implements Serializable {


	/**
	 * The fields start out null. Gson leaves a field null when the response lacks its key, and by
	 * default it omits null fields when serializing.
	 */
	@SerializedName("empCode")
	public String empCode = null;

	@SerializedName("errMessage")
	public String errMessage = null;

	@SerializedName("encryptSalt")
	public String encryptSalt = null;

	public String getEmpCode() {
		return empCode;
	}

	public String getEncryptSalt() {
		return encryptSalt;
	}

	public String getErrMessage() {
		return errMessage;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public void setEncryptSalt(String encryptSalt) {
		this.encryptSalt = encryptSalt;
	}

	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}
}
