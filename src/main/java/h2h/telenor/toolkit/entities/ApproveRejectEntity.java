/*
 * A Serializable record of four String values (TicketNumber, RequestDate, TicketDescription and
 * EventDate), mapped by Gson to JSON keys of the same names.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApproveRejectEntity implements Serializable {

    /**
     * An instance made with this constructor has every field null, and a missing JSON key likewise
     * leaves its field null.
     */
    public ApproveRejectEntity() {
    }

    public ApproveRejectEntity(String ticketNumber, String requestDate, String ticketDescription, String eventDate) {
        TicketNumber = ticketNumber;
        RequestDate = requestDate;
        TicketDescription = ticketDescription;
        EventDate = eventDate;
    }

    @SerializedName("TicketNumber")
    public  String  TicketNumber;

    @SerializedName("RequestDate")
    public  String  RequestDate;

    @SerializedName("TicketDescription")
    public  String  TicketDescription;

    @SerializedName("EventDate")
    public  String  EventDate;



}
