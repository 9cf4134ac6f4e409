/*
 * A Serializable holder for one event item: its name, a date range and a participant count, each
 * mapped by Gson to the JSON key shown.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BAFDetailEntity implements Serializable {

    public BAFDetailEntity() {
    }

    public BAFDetailEntity(String eventItemName, String from_date, String no_of_participants, String to_date) {
        Event_Item_Name = eventItemName;
        this.from_date = from_date;
        this.no_of_participants = no_of_participants;
        this.to_date = to_date;
    }

    @SerializedName("Event_Item_Name")
    public  String  Event_Item_Name;

    /**
     * The dates and the participant count are kept as raw strings, so nothing here parses them or
     * checks that from_date comes before to_date.
     */
    @SerializedName("from_date")
    public  String  from_date;

    @SerializedName("no_of_participants")
    public  String  no_of_participants;

    @SerializedName("to_date")
    public  String  to_date;

}
