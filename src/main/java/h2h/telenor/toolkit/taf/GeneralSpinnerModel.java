/*
 * Holds a name and value pair plus an EmpID mapped from JSON; toString returns the name, so
 * spinners display it.
 */
package h2h.telenor.toolkit.taf;

import com.google.gson.annotations.SerializedName;

public class GeneralSpinnerModel {

    @SerializedName("nameField")
    public String nameField;

    @SerializedName("valueField")
    public String valueField;

    @SerializedName("EmpID")
    public String EmpID;

    @Override
    public String toString() {
        return nameField;
    }
}
