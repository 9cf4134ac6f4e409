/*
 * One assignee choice with a numeric id and a display name. It is Serializable, so lists of it can
 * travel inside a SelectedCategory.
 */
package h2h.telenor.toolkit.fragments.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class lstAssignedTo implements Serializable {
    @SerializedName("AssignedToID")
    public int AssignedToID;
    @SerializedName("AssignedToName")
    public String AssignedToName;
}
