/*
 * A serializable member record of name, department, designation, email, phone, URL and summary,
 * which Gson fills from these exact JSON keys, with NAME in upper case and the others capitalized.
 */
package h2h.telenor.toolkit.about345;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TPPCModel implements Serializable {

    @SerializedName("NAME")
    public String name;

    @SerializedName("Department")
    public String department;

    @SerializedName("Designation")
    public String designation;

    @SerializedName("Email")
    public String email;

    @SerializedName("Phone")
    public String phone;

    @SerializedName("URL")
    public String url;

    @SerializedName("Summary")
    public String summary;
}
