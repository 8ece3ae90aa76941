/*
 * Holds one employee group's coverage selection and pricing, read from or written to JSON by Gson.
 * Each field is bound to a fixed key through @SerializedName and marked @Expose. Every field has a
 * plain getter and setter, and none of them computes or checks a value. So the base and top-up
 * figures, and the numeric and text forms of each selection, are stored separately and agree only
 * if callers set them together. The class is Serializable, so an instance and its two lists can be
 * written with Java object serialization as long as the list elements are serializable too.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmployeeGroupDTO implements Serializable {
    /**
     * Each JSON key matches its field name exactly, including case. Gson matches keys
     * case-sensitively, so a payload spelling "groupID" leaves this at 0.
     */
    @SerializedName("GroupID")
    @Expose
    private long GroupID;
    @SerializedName("GroupComposition")
    @Expose
    private String GroupComposition;
    @SerializedName("PremiumType")
    @Expose
    private int PremiumType;
    @SerializedName("TopupPremiumType")
    @Expose
    private int TopupPremiumType;
    /**
     * SelectedSumInsured and SelectedTopup are whole numbers, while SelectedSumInsuredValue and
     * SelectedTopupValue are doubles and SelSI, SelTopup and TotalSI are strings; nothing here
     * converts between these forms.
     */
    @SerializedName("SelectedSumInsured")
    @Expose
    private long SelectedSumInsured;
    @SerializedName("SelectedTopup")
    @Expose
    private long SelectedTopup;
    /**
     * Amount, Tax and NetAmount are stored as three separate values with no rule tying them
     * together, and the same holds for the three top-up amounts.
     */
    @SerializedName("Amount")
    @Expose
    private double Amount;
    @SerializedName("Tax")
    @Expose
    private double Tax;
    @SerializedName("NetAmount")
    @Expose
    private double NetAmount;
    @SerializedName("TopupAmount")
    @Expose
    private double TopupAmount;
    @SerializedName("TopupTax")
    @Expose
    private double TopupTax;
    @SerializedName("TopupNetAmount")
    @Expose
    private double TopupNetAmount;
    @SerializedName("SelSI")
    @Expose
    private String SelSI;
    @SerializedName("SelTopup")
    @Expose
    private String SelTopup;
    @SerializedName("TotalSI")
    @Expose
    private String TotalSI;
    /**
     * Starts as an empty list, so getSumInsuredList returns a list rather than null when the key
     * is absent; an explicit JSON null, or setSumInsuredList(null), replaces it with null.
     */
    @SerializedName("SumInsuredList")
    @Expose
    private List<SumInsuredDTO> SumInsuredList = new ArrayList<>();
    /**
     * Has the same default as SumInsuredList: it is empty when the key is missing, so callers can
     * loop over members without a null check unless a null was sent or set.
     */
    @SerializedName("Members")
    @Expose
    private List<MembersDTO> Members = new ArrayList<>();
    @SerializedName("GroupType")
    @Expose
    private int GroupType;
    @SerializedName("SelectedSumInsuredValue")
    @Expose
    private double SelectedSumInsuredValue;
    @SerializedName("SelectedTopupValue")
    @Expose
    private double SelectedTopupValue;

    public long getGroupID() {
        return GroupID;
    }

    public void setGroupID(long groupID) {
        GroupID = groupID;
    }

    public String getGroupComposition() {
        return GroupComposition;
    }

    public void setGroupComposition(String groupComposition) {
        GroupComposition = groupComposition;
    }

    public int getPremiumType() {
        return PremiumType;
    }

    public void setPremiumType(int premiumType) {
        PremiumType = premiumType;
    }

    public int getTopupPremiumType() {
        return TopupPremiumType;
    }

    public void setTopupPremiumType(int topupPremiumType) {
        TopupPremiumType = topupPremiumType;
    }

    public long getSelectedSumInsured() {
        return SelectedSumInsured;
    }

    public void setSelectedSumInsured(long selectedSumInsured) {
        SelectedSumInsured = selectedSumInsured;
    }

    public long getSelectedTopup() {
        return SelectedTopup;
    }

    public void setSelectedTopup(long selectedTopup) {
        SelectedTopup = selectedTopup;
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

    public String getSelSI() {
        return SelSI;
    }

    public void setSelSI(String selSI) {
        SelSI = selSI;
    }

    public String getSelTopup() {
        return SelTopup;
    }

    public void setSelTopup(String selTopup) {
        SelTopup = selTopup;
    }

    public String getTotalSI() {
        return TotalSI;
    }

    public void setTotalSI(String totalSI) {
        TotalSI = totalSI;
    }

    public List<SumInsuredDTO> getSumInsuredList() {
        return SumInsuredList;
    }

    public void setSumInsuredList(List<SumInsuredDTO> sumInsuredList) {
        SumInsuredList = sumInsuredList;
    }

    /**
     * Returns the stored list itself, so adding or removing members through the result changes
     * this group's contents.
     */
    public List<MembersDTO> getMembers() {
        return Members;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here.
     */
    public void setMembers(List<MembersDTO> members) {
        Members = members;
    }

    public int getGroupType() {
        return GroupType;
    }

    public void setGroupType(int groupType) {
        GroupType = groupType;
    }

    public double getSelectedSumInsuredValue() {
        return SelectedSumInsuredValue;
    }

    public void setSelectedSumInsuredValue(double selectedSumInsuredValue) {
        SelectedSumInsuredValue = selectedSumInsuredValue;
    }

    public double getSelectedTopupValue() {
        return SelectedTopupValue;
    }

    public void setSelectedTopupValue(double selectedTopupValue) {
        SelectedTopupValue = selectedTopupValue;
    }
}
