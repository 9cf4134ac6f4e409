package h2h.telenor.toolkit.fragments.models;

import com.google.gson.annotations.SerializedName;

/**
 * One assignee option: a numeric id and its display name.
 */
public class lstAssignedTo {
    @SerializedName("AssignedToID")
    public int AssignedToID;
    @SerializedName("AssignedToName")
    public String AssignedToName;
}
