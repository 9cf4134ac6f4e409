/*
 * A plain Gson holder for one list row: a ticket id, created and close dates, a description and a
 * status id. All of them are strings, and the class is not Serializable.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

public class E2EListItem {
    /**
     * Gson fills the fields after this constructor runs; any absent key leaves its field null, so
     * CloseDate may be null.
     */
    public E2EListItem() {
    }

    public E2EListItem(String ticketId, String createdDate, String closeDate, String description, String statusId) {
        TicketId = ticketId;
        CreatedDate = createdDate;
        CloseDate = closeDate;
        Description = description;
        StatusId = statusId;
    }

    @SerializedName("TicketId")
    public String TicketId;
    @SerializedName("CreatedDate")
    public String CreatedDate;
    @SerializedName("CloseDate")
    public String CloseDate;
    @SerializedName("Description")
    public String Description;
    @SerializedName("StatusId")
    public String StatusId;
}
