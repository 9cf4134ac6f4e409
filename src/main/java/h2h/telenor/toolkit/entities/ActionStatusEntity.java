/*
 * A Serializable record of one action with five String fields: who acted, when, the resulting
 * QueryStatus, a description and comments. Gson maps each field to the JSON key of the same name.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActionStatusEntity implements Serializable {

    /**
     * The no-argument constructor lets Gson or a caller create an empty instance, whose fields
     * stay null until they are filled.
     */
    public ActionStatusEntity() {
    }

    public ActionStatusEntity(String nameDesignation, String actionTakenOn, String queryStatus, String actionDescription, String comments) {
        NameDesignation = nameDesignation;
        ActionTakenOn = actionTakenOn;
        QueryStatus = queryStatus;
        ActionDescription = actionDescription;
        Comments = comments;
    }

    @SerializedName("NameDesignation")
    public  String  NameDesignation;

    @SerializedName("ActionTakenOn")
    public  String  ActionTakenOn;

    @SerializedName("QueryStatus")
    public  String  QueryStatus;

    @SerializedName("ActionDescription")
    public  String  ActionDescription;

    @SerializedName("Comments")
    public  String  Comments;
}
