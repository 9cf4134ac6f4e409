/*
 * Has the same shape as ActionStatusEntity, except that JobtitleDescription takes the place of
 * ActionDescription. Its five String fields map one-to-one to JSON keys of the same names, and the
 * object is Serializable.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActionStatusTafEntity implements Serializable {

    /**
     * Left empty so that Gson can create an instance and fill the fields; any key missing from the
     * JSON leaves its field null.
     */
    public ActionStatusTafEntity() {
    }

    public ActionStatusTafEntity(String nameDesignation, String actionTakenOn, String queryStatus, String    jobtitleDescription, String comments) {
        NameDesignation = nameDesignation;
        ActionTakenOn = actionTakenOn;
        QueryStatus = queryStatus;
        JobtitleDescription= jobtitleDescription ;
        Comments = comments;
    }

    @SerializedName("NameDesignation")
    public  String  NameDesignation;

    @SerializedName("ActionTakenOn")
    public  String  ActionTakenOn;

    @SerializedName("QueryStatus")
    public  String  QueryStatus;

    @SerializedName("JobtitleDescription")
    public  String  JobtitleDescription;

    @SerializedName("Comments")
    public  String  Comments;
}
