/*
 * Holds one message in a ticket's conversation, as parsed by Gson from the keys named in each
 * @SerializedName, together with the attachments posted with it. TicketDataDTO keeps a list of
 * these, and this class only stores and returns values, with no checks or defaults.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so Java serialization of a ticket reaches these entries. The attachment list is
 * written along with each entry and needs serializable elements.
 */
public class TicketThreadDTO implements Serializable{

    @Expose
    @SerializedName("ThreadId")
    private long ThreadId;

    @Expose
    @SerializedName("Body")
    private String Body;

    @Expose
    @SerializedName("UserId")
    private long UserId;

    @Expose
    @SerializedName("UserType")
    private int UserType;

    @Expose
    @SerializedName("UserName")
    private String UserName;

    @Expose
    @SerializedName("Sno")
    private int Sno;

    /**
     * Kept as the raw string from the server; nothing here parses or checks the date.
     */
    @Expose
    @SerializedName("ThreadDate")
    private String ThreadDate;

    /**
     * No empty list is assigned, so this is null when the JSON has no Attachments key.
     */
    @Expose
    @SerializedName("Attachments")
    private List<TicketAttachmentDTO> Attachments;

    public long getThreadId() {
        return ThreadId;
    }

    public void setThreadId(long threadId) {
        ThreadId = threadId;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getSno() {
        return Sno;
    }

    public void setSno(int sno) {
        Sno = sno;
    }

    public String getThreadDate() {
        return ThreadDate;
    }

    public void setThreadDate(String threadDate) {
        ThreadDate = threadDate;
    }

    public List<torneno.corporate.mobile.common.responseDTO.TicketAttachmentDTO> getAttachments() {
        return Attachments;
    }

    public void setAttachments(List<TicketAttachmentDTO> attachments) {
        Attachments = attachments;
    }
}
