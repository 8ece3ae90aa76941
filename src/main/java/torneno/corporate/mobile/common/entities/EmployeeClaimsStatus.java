/*
 * Describes one status entry of a claim, mapped by Gson from the JSON keys Status, ClaimDate and
 * Remark. EmployeePendingClaims holds a list of these, so this class stays Serializable along with
 * it.
 */
package torneno.corporate.mobile.common.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class EmployeeClaimsStatus implements Serializable {
    @Expose
    @SerializedName("Status")
    private String Status;

    /**
     * How the JSON text becomes a Date depends on the date format the Gson instance in use is
     * configured with.
     */
    @Expose
    @SerializedName("ClaimDate")
    private Date ClaimDate;

    @Expose
    @SerializedName("Remark")
    private String Remark;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public Date getClaimDate() {
        return ClaimDate;
    }

    public void setClaimDate(Date claimDate) {
        ClaimDate = claimDate;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
