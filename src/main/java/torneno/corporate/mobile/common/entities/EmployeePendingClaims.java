/*
 * Models one employee claim as Gson reads it from JSON: patient, dates, amounts, status and a
 * nested history of EmployeeClaimsStatus entries. Lists of these reach callers through
 * OnEmployeeClaimDetailsDone. A single claim can be parked in the EmployeeClaimDetails singleton
 * for another caller to read. It is Serializable, so the nested status type must stay Serializable
 * for Java serialization of a whole claim to work.
 */
package torneno.corporate.mobile.common.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class EmployeePendingClaims implements Serializable {
    @Expose
    @SerializedName("ID")
    private int ID;

    @Expose
    @SerializedName("PATNo")
    private String PATNo;

    @Expose
    @SerializedName("PatientName")
    private String PatientName;

    @Expose
    @SerializedName("ClaimDate")
    private Date ClaimDate;

    @Expose
    @SerializedName("SettledDate")
    private Date SettledDate;

    @Expose
    @SerializedName("AdmissionDate")
    private Date AdmissionDate;

    /**
     * Amounts are kept as the text the JSON supplies, so arithmetic or formatting needs parsing
     * first. A missing key leaves null.
     */
    @Expose
    @SerializedName("RequestedAmount")
    private String RequestedAmount;

    @Expose
    @SerializedName("ApprovedAmount")
    private String ApprovedAmount;

    @Expose
    @SerializedName("DeductedAmount")
    private String DeductedAmount;

    @Expose
    @SerializedName("Remark")
    private String Remark;

    @Expose
    @SerializedName("Status")
    private String Status;

    /**
     * The field is primitive, so an absent key yields false. Its accessors are isPending and
     * setPending, while the field keeps its JSON-style name.
     */
    @Expose
    @SerializedName("IsPending")
    private boolean IsPending;

    /**
     * This is null, not an empty list, when the JSON omits ClaimsStatus, so iterating it unchecked
     * can throw.
     */
    @Expose
    @SerializedName("ClaimsStatus")
    private List<EmployeeClaimsStatus> ClaimsStatus;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPATNo() {
        return PATNo;
    }

    public void setPATNo(String PATNo) {
        this.PATNo = PATNo;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public Date getClaimDate() {
        return ClaimDate;
    }

    public void setClaimDate(Date claimDate) {
        ClaimDate = claimDate;
    }

    public Date getSettledDate() {
        return SettledDate;
    }

    public void setSettledDate(Date settledDate) {
        SettledDate = settledDate;
    }

    public Date getAdmissionDate() {
        return AdmissionDate;
    }

    public void setAdmissionDate(Date admissionDate) {
        AdmissionDate = admissionDate;
    }

    public String getRequestedAmount() {
        return RequestedAmount;
    }

    public void setRequestedAmount(String requestedAmount) {
        RequestedAmount = requestedAmount;
    }

    public String getApprovedAmount() {
        return ApprovedAmount;
    }

    public void setApprovedAmount(String approvedAmount) {
        ApprovedAmount = approvedAmount;
    }

    public String getDeductedAmount() {
        return DeductedAmount;
    }

    public void setDeductedAmount(String deductedAmount) {
        DeductedAmount = deductedAmount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public boolean isPending() {
        return IsPending;
    }

    public void setPending(boolean pending) {
        IsPending = pending;
    }

    public List<EmployeeClaimsStatus> getClaimsStatus() {
        return ClaimsStatus;
    }

    public void setClaimsStatus(List<EmployeeClaimsStatus> claimsStatus) {
        ClaimsStatus = claimsStatus;
    }
}
