/*
 * A Serializable record of one pending task. It holds an instance id, a process name, request and
 * task dates, the requester, and the request and task ids, all as strings under JSON keys of the
 * same names.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PendingTAFEntity implements Serializable {

    public PendingTAFEntity() {
    }

    /**
     * Seven String parameters of the same type must be passed in exactly this order; a swapped
     * pair, such as requestid and taskid, still compiles but stores the values in the wrong
     * fields.
     */
    public PendingTAFEntity(String instanceid, String processname, String requestdate, String requestedby, String requestid, String taskdate, String taskid) {
        Instanceid = instanceid;
        Processname = processname;
        Requestdate = requestdate;
        Requestedby = requestedby;
        Requestid = requestid;
        Taskdate = taskdate;
        Taskid = taskid;
    }

    @SerializedName("Instanceid")
    public  String  Instanceid;

    @SerializedName("Processname")
    public  String  Processname;

    @SerializedName("Requestdate")
    public  String  Requestdate;
    @SerializedName("Requestedby")
    public  String  Requestedby;
    @SerializedName("Requestid")
    public  String  Requestid;
    @SerializedName("Taskdate")
    public  String  Taskdate;
    @SerializedName("Taskid")
    public  String  Taskid;

}
