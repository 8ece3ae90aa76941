/*
 * Holds one benefit summary entry that Gson maps from the JSON keys ID, SrNo and Text. SrNo is
 * kept as a String, so its value is never parsed as a number here.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BenefitSummaryDTO {
    @Expose
    @SerializedName("ID")
    private long ID;
    @Expose
    @SerializedName("SrNo")
    private String SrNo;
    @Expose
    @SerializedName("Text")
    private String Text;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getSrNo() {
        return SrNo;
    }

    public void setSrNo(String srNo) {
        SrNo = srNo;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}
