/*
 * Holds one entry of an expense claim's action history as strings. Gson fills each field from the
 * JSON key named in its annotation, and Serializable lets the whole object be passed as one value.
 */
package h2h.telenor.toolkit.expenseclaim.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpenseActionHistoryModel implements Serializable {

    @SerializedName("ActionTaken")
    public String actionTaken;
    @SerializedName("ActionTakenOn")
    public String actionTakenOn;
    @SerializedName("NameRole")
    public String nameRole;
    @SerializedName("Remarks")
    public String remarks;
}
