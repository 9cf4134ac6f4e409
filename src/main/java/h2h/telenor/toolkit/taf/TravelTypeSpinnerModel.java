/*
 * Gson model for a travel type: id, description and GL code.
 */
package h2h.telenor.toolkit.taf;

import com.google.gson.annotations.SerializedName;

public class TravelTypeSpinnerModel {
    @SerializedName("Id")
    public int Id;

    @SerializedName("Description")
    public String Description;

    @SerializedName("GLCode")
    public String GLCode;

    @Override
    public String toString() {
        // Spinner adapters such as ArrayAdapter display toString(), so each entry shows its
        // description.
        return Description;
    }
}
