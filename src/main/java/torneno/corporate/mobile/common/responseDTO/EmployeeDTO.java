/*
 * Holds an employee's enrolment profile as read by Gson: client and employee IDs, assigned plan,
 * enrollment window and confirmation, paid amount, groups and plan members, member permission
 * flags, e-card details, top-up minimums, life policy flags and four premium amounts. The premium
 * amounts, life policy and registration flags, employee ID, permission flags and email block flag
 * have getters only, so they change only through deserialization. The other fields also have plain
 * setters with no checks. Because the class is Serializable, passing an instance through Java
 * serialization also needs its group and plan member elements to be serializable.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import torneno.corporate.mobile.common.entities.PlanMembers;

public class EmployeeDTO implements Serializable {
    @Expose
    @SerializedName("ClientId")
    private long ClientId;
    @Expose
    @SerializedName("ClientName")
    private String ClientName;
    @Expose
    @SerializedName("EmployeeID")
    private long EmployeeID;

    @Expose
    @SerializedName("AssignedPlanID")
    private long AssignedPlanID;

    @Expose
    @SerializedName("CustomMessages")
    private String CustomMessages;

    @Expose
    @SerializedName("IsInEnrollmentPeriod")
    private boolean IsInEnrollmentPeriod;

    @Expose
    @SerializedName("EnrollmentStartDate")
    private Date EnrollmentStartDate;

    @Expose
    @SerializedName("EnrollmentEndDate")
    private Date EnrollmentEndDate;

    @Expose
    @SerializedName("IsEnrollmentConfirmed")
    private boolean IsEnrollmentConfirmed;

    @Expose
    @SerializedName("PaidAmount")
    private double PaidAmount;

    @Expose
    @SerializedName("Groups")
    private List<EmployeeGroupDTO> Groups = new ArrayList<EmployeeGroupDTO>();

    @Expose
    @SerializedName("PaymentMode")
    private int PaymentMode;

    @Expose
    @SerializedName("HasECards")
    private boolean HasECards;

    @Expose
    @SerializedName("ECardURL")
    private String ECardURL;

    @Expose
    @SerializedName("EmployeeGender")
    private int EmployeeGender;

    @Expose
    @SerializedName("PlanMembers")
    private List<PlanMembers> PlanMembers = new ArrayList<>();

    @Expose
    @SerializedName("CanEmployeeAdd")
    private boolean CanEmployeeAdd;

    @Expose
    @SerializedName("CanEmployeeEdit")
    private boolean CanEmployeeEdit;

    @Expose
    @SerializedName("CanEmployeeDelete")
    private boolean CanEmployeeDelete;

    @Expose
    @SerializedName("MinTopupSI")
    private String MinTopupSI;

    @Expose
    @SerializedName("MinTopupPremium")
    private double MinTopupPremium;

    @Expose
    @SerializedName("PlanComposition")
    private String PlanComposition;

    @Expose
    @SerializedName("IsECardAvailable")
    private boolean IsECardAvailable;

    @Expose
    @SerializedName("BlockEmailCommunication")
    private boolean BlockEmailCommunication;

    @Expose
    @SerializedName("HasTopupCoverage")
    private boolean HasTopupCoverage;

    @Expose
    @SerializedName("EnableCrossParentalPolicy")
    private boolean EnableCrossParentalPolicy;

    @Expose
    @SerializedName("CrossParentalMessage")
    private String CrossParentalMessage;

    @Expose
    @SerializedName("HasGTLLifeInsu")
    private boolean HasGTLLifeInsurance;

    @Expose
    @SerializedName("IsConfirmedLifePolicy")
    private boolean IsConfirmedLifePolicy;

    @Expose
    @SerializedName("IsLifePolicyDrive")
    private boolean IsLifePolicyDrive;

    @Expose
    @SerializedName("IsRegistered")
    private boolean IsRegistered;

    @Expose
    @SerializedName("BasicPremium")
    private double BasicPremium;

    @Expose
    @SerializedName("TopupPremium")
    private double TopupPremium;

    @Expose
    @SerializedName("AdditionalPremium")
    private double AdditionalPremium;

    @Expose
    @SerializedName("TotalPremium")
    private double TotalPremium;

    public long getClientId() {
        return ClientId;
    }

    public void setClientId(long clientId) {
        ClientId = clientId;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public long getAssignedPlanID() {
        return AssignedPlanID;
    }

    public void setAssignedPlanID(long assignedPlanID) {
        AssignedPlanID = assignedPlanID;
    }

    public String getCustomMessages() {
        return CustomMessages;
    }

    public void setCustomMessages(String customMessages) {
        CustomMessages = customMessages;
    }

    public boolean isInEnrollmentPeriod() {
        return IsInEnrollmentPeriod;
    }

    public void setInEnrollmentPeriod(boolean isInEnrollmentPeriod) {
        IsInEnrollmentPeriod = isInEnrollmentPeriod;
    }

    public Date getEnrollmentStartDate() {
        return EnrollmentStartDate;
    }

    public void setEnrollmentStartDate(Date enrollmentStartDate) {
        EnrollmentStartDate = enrollmentStartDate;
    }

    public Date getEnrollmentEndDate() {
        return EnrollmentEndDate;
    }

    public void setEnrollmentEndDate(Date enrollmentEndDate) {
        EnrollmentEndDate = enrollmentEndDate;
    }

    public boolean isEnrollmentConfirmed() {
        return IsEnrollmentConfirmed;
    }

    public void setEnrollmentConfirmed(boolean isEnrollmentConfirmed) {
        IsEnrollmentConfirmed = isEnrollmentConfirmed;
    }

    public double getPaidAmount() {
        return PaidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        PaidAmount = paidAmount;
    }

    public List<EmployeeGroupDTO> getGroups() {
        return Groups;
    }

    public void setGroups(List<EmployeeGroupDTO> groups) {
        Groups = groups;
    }

    public int getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(int paymentMode) {
        PaymentMode = paymentMode;
    }

    public boolean isHasECards() {
        return HasECards;
    }

    public void setHasECards(boolean hasECards) {
        HasECards = hasECards;
    }

    public String getECardURL() {
        return ECardURL;
    }

    public void setECardURL(String ECardURL) {
        this.ECardURL = ECardURL;
    }

    public int getEmployeeGender() {
        return EmployeeGender;
    }

    public void setEmployeeGender(int employeeGender) {
        EmployeeGender = employeeGender;
    }

    public List<torneno.corporate.mobile.common.entities.PlanMembers> getPlanMembers() {
        return PlanMembers;
    }

    public void setPlanMembers(List<torneno.corporate.mobile.common.entities.PlanMembers> planMembers) {
        PlanMembers = planMembers;
    }

    public String getMinTopupSI() {
        return MinTopupSI;
    }

    public void setMinTopupSI(String minTopupSI) {
        MinTopupSI = minTopupSI;
    }

    public double getMinTopupPremium() {
        return MinTopupPremium;
    }

    public void setMinTopupPremium(double minTopupPremium) {
        MinTopupPremium = minTopupPremium;
    }

    public String getPlanComposition() {
        return PlanComposition;
    }

    public void setPlanComposition(String planComposition) {
        PlanComposition = planComposition;
    }

    public boolean isECardAvailable() {
        return IsECardAvailable;
    }

    public void setECardAvailable(boolean isECardAvailable) {
        IsECardAvailable = isECardAvailable;
    }

    public boolean isHasTopupCoverage() {
        return HasTopupCoverage;
    }

    public void setHasTopupCoverage(boolean hasTopupCoverage) {
        HasTopupCoverage = hasTopupCoverage;
    }

    public boolean isEnableCrossParentalPolicy() {
        return EnableCrossParentalPolicy;
    }

    public void setEnableCrossParentalPolicy(boolean enableCrossParentalPolicy) {
        EnableCrossParentalPolicy = enableCrossParentalPolicy;
    }

    public String getCrossParentalMessage() {
        return CrossParentalMessage;
    }

    public void setCrossParentalMessage(String crossParentalMessage) {
        CrossParentalMessage = crossParentalMessage;
    }

    /**
     * Returns the stored total as received. For example, it is 0.0 if the reply had no
     * TotalPremium key, even when the other premium amounts are non-zero.
     */
    public double getTotalPremium() {
        return TotalPremium;
    }

    public double getBasicPremium() {
        return BasicPremium;
    }

    public double getTopupPremium() {
        return TopupPremium;
    }

    public double getAdditionalPremium() {
        return AdditionalPremium;
    }

    public boolean isHasGTLLifeInsurance() {
        return HasGTLLifeInsurance;
    }

    public boolean isConfirmedLifePolicy() {
        return IsConfirmedLifePolicy;
    }

    public boolean isLifePolicyDrive() {
        return IsLifePolicyDrive;
    }

    public boolean isRegistered() {
        return IsRegistered;
    }

    public long getEmployeeID() {
        return EmployeeID;
    }

    public boolean isCanEmployeeAdd() {
        return CanEmployeeAdd;
    }

    public boolean isCanEmployeeEdit() {
        return CanEmployeeEdit;
    }

    public boolean isCanEmployeeDelete() {
        return CanEmployeeDelete;
    }

    public boolean isBlockEmailCommunication() {
        return BlockEmailCommunication;
    }
}
