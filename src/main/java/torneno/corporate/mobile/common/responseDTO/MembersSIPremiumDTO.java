/*
 * Carries the premium figures for one member, keyed by ID, as Gson maps them from JSON: the base
 * Amount, Tax and NetAmount, plus the matching three top-up values. It uses the same six amount
 * keys as MembersDTO but has no names, dates or client state. It computes nothing, so any relation
 * between amount, tax and net comes from the sender.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MembersSIPremiumDTO implements Serializable {

    /**
     * Absent keys leave these primitives at 0 and 0.0, so a zero cannot be told apart from a
     * missing value.
     */
    @SerializedName("ID")
    @Expose
    private long ID;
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


    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        this.Amount = amount;
    }

    public double getTax() {
        return Tax;
    }

    public void setTax(double tax) {
        this.Tax = tax;
    }

    public double getNetAmount() {
        return NetAmount;
    }

    public void setNetAmount(double netAmount) {
        this.NetAmount = netAmount;
    }

    public double getTopupAmount() {
        return TopupAmount;
    }

    public void setTopupAmount(double topupAmount) {
        this.TopupAmount = topupAmount;
    }

    public double getTopupTax() {
        return TopupTax;
    }

    public void setTopupTax(double topupTax) {
        this.TopupTax = topupTax;
    }

    public double getTopupNetAmount() {
        return TopupNetAmount;
    }

    public void setTopupNetAmount(double topupNetAmount) {
        this.TopupNetAmount = topupNetAmount;
    }
}
