/*
 * Carries one group's base sum-insured choice, its premium figures and a list of per-member
 * premiums, mapped to JSON keys by Gson annotations. The first seven fields are private behind
 * plain getters and setters. The four premium totals at the end are public fields with no
 * accessors, so code reads and writes them directly. Nothing here derives one amount from another.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GroupSiDTO implements Serializable {
    @SerializedName("GroupID")
    @Expose
    private long GroupID;
    @SerializedName("PremiumType")
    @Expose
    private int PremiumType;
    @SerializedName("SelectedSumInsured")
    @Expose
    private long SelectedSumInsured;
    @SerializedName("Amount")
    @Expose
    private double Amount;
    @SerializedName("Tax")
    @Expose
    private double Tax;
    @SerializedName("NetAmount")
    @Expose
    private double NetAmount;
    /**
     * Unlike the matching list in GroupTopupSiDTO, this has no empty-list default, so
     * getMembersPremium returns null until a setter call or a "MembersPremium" key supplies a
     * list.
     */
    @SerializedName("MembersPremium")
    @Expose
    private List<MembersSIPremiumDTO> MembersPremium;
    @SerializedName("AdditionalPremium")
    @Expose
    public double AdditionalPremium;
    @SerializedName("BasicPremium")
    @Expose
    public double BasicPremium;
    @SerializedName("TopUpPremium")
    @Expose
    public double TopUpPremium;
    @SerializedName("TotalPremium")
    @Expose
    public double TotalPremium;

    /**
     * This no-argument constructor does nothing, but it gives Gson a constructor to create
     * instances with.
     */
    public GroupSiDTO() {
    }

    public long getGroupID() {
        return GroupID;
    }

    public void setGroupID(long groupID) {
        GroupID = groupID;
    }

    public int getPremiumType() {
        return PremiumType;
    }

    public void setPremiumType(int premiumType) {
        PremiumType = premiumType;
    }

    public long getSelectedSumInsured() {
        return SelectedSumInsured;
    }

    public void setSelectedSumInsured(long selectedSumInsured) {
        SelectedSumInsured = selectedSumInsured;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public double getTax() {
        return Tax;
    }

    public void setTax(double tax) {
        Tax = tax;
    }

    public double getNetAmount() {
        return NetAmount;
    }

    public void setNetAmount(double netAmount) {
        NetAmount = netAmount;
    }

    public List<MembersSIPremiumDTO> getMembersPremium() {
        return MembersPremium;
    }

    public void setMembersPremium(List<MembersSIPremiumDTO> membersPremium) {
        MembersPremium = membersPremium;
    }
}
