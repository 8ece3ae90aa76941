/*
 * Holds one support ticket as received from the server. Gson fills the fields from the JSON keys
 * named in each @SerializedName, and the getters and setters only read and replace them. Each
 * ticket carries its conversation as a list of TicketThreadDTO entries, and those entries carry
 * attachment lists, so one object holds the whole ticket tree.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable, so a ticket can go through Java serialization. That only succeeds if
 * every thread in the list, and every attachment inside each thread, is serializable too.
 */
public class TicketDataDTO implements Serializable {

    @Expose
    @SerializedName("TicketId")
    private long TicketId;

    @Expose
    @SerializedName("TicketNo")
    private long TicketNo;

    @Expose
    @SerializedName("Subject")
    private String Subject;

    @Expose
    @SerializedName("status")
    private int status;

    /**
     * Typed as Date, so Gson must parse this value into a Date. RequestDate below stays as the raw
     * string the server sent.
     */
    @Expose
    @SerializedName("TATDate")
    private Date TATDate;

    @Expose
    @SerializedName("RequestDate")
    private String RequestDate;


    /**
     * No default list is assigned, so this stays null when the JSON has no TicketThreadDTO key.
     */
    @Expose
    @SerializedName("TicketThreadDTO")
    private List<TicketThreadDTO> TicketThreadDTO;



    @Expose
    @SerializedName("EmpName")
    private String EmpName;

    @Expose
    @SerializedName("IsEscalate")
    private boolean IsEscalate;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getTATDate() {
        return TATDate;
    }

    public void setTATDate(Date TATDate) {
        this.TATDate = TATDate;
    }

    public String getRequestDate() {
        return RequestDate;
    }

    public void setRequestDate(String requestDate) {
        RequestDate = requestDate;
    }

    /**
     * The getter and setter drop the "Is" prefix, while the JSON key keeps it as IsEscalate.
     */
    public boolean isEscalate() {
        return IsEscalate;
    }

    public void setEscalate(boolean escalate) {
        IsEscalate = escalate;
    }

    public List<torneno.corporate.mobile.common.responseDTO.TicketThreadDTO> getTicketThreadDTO() {
        return TicketThreadDTO;
    }

    public void setTicketThreadDTO(List<torneno.corporate.mobile.common.responseDTO.TicketThreadDTO> ticketThreadDTO) {
        TicketThreadDTO = ticketThreadDTO;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }
}
