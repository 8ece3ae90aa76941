/*
 * Mirrors GroupSiDTO for the top-up selection: a group ID, a top-up premium type, the chosen
 * top-up, its amount, tax and net amount, and per-member premiums, all bound to JSON keys by Gson.
 * The four premium totals at the end are public with no getters or setters, and they use the same
 * keys as in GroupSiDTO. Values are stored as given, with no calculation between them.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupTopupSiDTO implements Serializable {
    @SerializedName("GroupID")
    @Expose
    private long GroupID;
    @SerializedName("TopupPremiumType")
    @Expose
    private int TopupPremiumType;
    @SerializedName("SelectedTopup")
    @Expose
    private long SelectedTopup;
    @SerializedName("TopupAmount")
    @Expose
    private double TopupAmount;
    @SerializedName("TopupTax")
    @Expose
    private double TopupTax;
    @SerializedName("TopupNetAmount")
    @Expose
    private double TopupNetAmount;
    /**
     * Starts empty, so getMembersPremium returns a list when the key is missing, but a JSON null
     * or setMembersPremium(null) leaves it null.
     */
    @SerializedName("MembersPremium")
    @Expose
    private List<MembersSIPremiumDTO> MembersPremium = new ArrayList<>();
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

    public long getGroupID() {
        return GroupID;
    }

    public void setGroupID(long groupID) {
        GroupID = groupID;
    }

    public int getTopupPremiumType() {
        return TopupPremiumType;
    }

    public void setTopupPremiumType(int topupPremiumType) {
        TopupPremiumType = topupPremiumType;
    }

    public long getSelectedTopup() {
        return SelectedTopup;
    }

    public void setSelectedTopup(long selectedTopup) {
        SelectedTopup = selectedTopup;
    }

    public double getTopupAmount() {
        return TopupAmount;
    }

    public void setTopupAmount(double topupAmount) {
        TopupAmount = topupAmount;
    }

    public double getTopupTax() {
        return TopupTax;
    }

    public void setTopupTax(double topupTax) {
        TopupTax = topupTax;
    }

    public double getTopupNetAmount() {
        return TopupNetAmount;
    }

    public void setTopupNetAmount(double topupNetAmount) {
        TopupNetAmount = topupNetAmount;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the result affect
     * this object.
     */
    public List<MembersSIPremiumDTO> getMembersPremium() {
        return MembersPremium;
    }

    public void setMembersPremium(List<MembersSIPremiumDTO> membersPremium) {
        MembersPremium = membersPremium;
    }
}
