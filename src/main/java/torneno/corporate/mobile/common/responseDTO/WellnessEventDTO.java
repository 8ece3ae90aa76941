/*
 * Holds one wellness event as sent by the server: identifiers, client name, event name, start
 * date, description and image address, all kept as strings, plus the IsRegistered flag. Each
 * string starts as "", so a field missing from the JSON reads back as empty text rather than null.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WellnessEventDTO {

    /**
     * The ID is a string here, not a number, so it is passed along exactly as received.
     */
    @Expose
    @SerializedName("ID")
    private String ID = "";

    @Expose
    @SerializedName("ClientID")
    private String ClientID = "";


    @Expose
    @SerializedName("ClientName")
    private String ClientName = "";

    @Expose
    @SerializedName("EventName")
    private String EventName = "";


    /**
     * Stored as text; nothing in this class parses or sorts events by this date.
     */
    @Expose
    @SerializedName("EventStartDate")
    private String EventStartDate = "";

    @Expose
    @SerializedName("EventDesc")
    private String EventDesc = "";

    @Expose
    @SerializedName("ImageURL")
    private String ImageURL = "";

    /**
     * A primitive flag, so it is false when the key is absent.
     */
    @Expose
    @SerializedName("IsRegistered")
    private boolean IsRegistered;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public String getEventStartDate() {
        return EventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        EventStartDate = eventStartDate;
    }


    public String getEventDesc() {
        return EventDesc;
    }

    public void setEventDesc(String eventDesc) {
        EventDesc = eventDesc;
    }


    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    /**
     * The getter and setter drop the "Is" prefix, while the JSON key keeps it.
     */
    public boolean isRegistered() {
        return IsRegistered;
    }

    public void setRegistered(boolean registered) {
        IsRegistered = registered;
    }
}
