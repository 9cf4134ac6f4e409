/*
 * Dependant details with package-private fields under upper-case Gson keys.
 * EmpLetterDependantAddItemDialog assigns them directly. That dialog fills country, relation,
 * passport and both names, so its CNIC and date fields stay null.
 */
package h2h.telenor.toolkit.employeeletter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DependentVisaModel implements Serializable {
    @SerializedName("COUNTRY")
    String COUNTRY;
    @SerializedName("EMP_DEP_CNIC")
    String EMP_DEP_CNIC;
    @SerializedName("EMP_DEP_ENDDATE")
    String EMP_DEP_ENDDATE;
    @SerializedName("EMP_DEP_STARTDATE")
    String EMP_DEP_STARTDATE;
    @SerializedName("FIRST_NAME")
    String FIRST_NAME;
    @SerializedName("LAST_NAME")
    String LAST_NAME;
    @SerializedName("PASSPORT")
    String PASSPORT;
    @SerializedName("RELATION")
    String RELATION;
}
