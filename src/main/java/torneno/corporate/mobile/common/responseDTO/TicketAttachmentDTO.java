/*
 * Describes one file attached to a ticket thread: its attachment id, file name, file path and the
 * id of the thread it belongs to. Gson maps each field from its annotated key, and the object is
 * Serializable so it can pass through Java serialization.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TicketAttachmentDTO implements Serializable {

    @SerializedName("TicketAttachmentId")
    @Expose
    private long TicketAttachmentId;

    /**
     * These keys are lower-case (filename, filepath, threadId), while TicketAttachmentId is
     * capitalised. Renaming a field must keep each annotation's exact spelling.
     */
    @SerializedName("filename")
    @Expose
    private String filename;

    @SerializedName("filepath")
    @Expose
    private String filepath;

    @SerializedName("threadId")
    @Expose
    private long threadId;

    public long getTicketAttachmentId() {
        return TicketAttachmentId;
    }

    public void setTicketAttachmentId(long ticketAttachmentId) {
        TicketAttachmentId = ticketAttachmentId;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }
}
