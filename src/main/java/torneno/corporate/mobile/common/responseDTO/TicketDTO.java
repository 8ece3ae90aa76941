package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Holds one ticket as Gson maps it from JSON: its id and number, subject, body, an escalation
 * flag, its date and a file path.
 */
public class TicketDTO {

    /**
     * The fields are public as well as having getters and setters, so other code can change them
     * directly without going through the setters.
     */
    @Expose
    @SerializedName("TicketId")
    public long TicketId;

    @Expose
    @SerializedName("TicketNo")
    public long TicketNo;

    @Expose
    @SerializedName("Subject")
    public String Subject;

    @Expose
    @SerializedName("Body")
    public String Body;

    /**
     * The getter is isEscalate and the setter setEscalate, while the JSON key stays IsEscalate.
     */
    @Expose
    @SerializedName("IsEscalate")
    public boolean IsEscalate;

    /**
     * Gson's Date parsing fills this field. A date text in a format that Gson's configuration does
     * not accept makes parsing of the whole ticket fail.
     */
    @Expose
    @SerializedName("TicketDate")
    public Date TicketDate;

    @Expose
    @SerializedName("FilePath")
    public String FilePath;

    public long getTicketId() {
        return TicketId;
    }

    public void setTicketId(long ticketId) {
        TicketId = ticketId;
    }

    public long getTicketNo() {
        return TicketNo;
    }

    public void setTicketNo(long ticketNo) {
        TicketNo = ticketNo;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public boolean isEscalate() {
        return IsEscalate;
    }

    public void setEscalate(boolean escalate) {
        IsEscalate = escalate;
    }

    public Date getTicketDate() {
        return TicketDate;
    }

    public void setTicketDate(Date ticketDate) {
        TicketDate = ticketDate;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }
}
