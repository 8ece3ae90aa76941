/*
 * Holds contact details returned for a client: a queries email, a reimbursement email, primary and
 * alternate cashless claims numbers, and a name. All five are Strings with plain accessors, and
 * the class is Serializable so instances can travel through Java serialization.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConnectDetailsDTO implements Serializable {
    @Expose
    @SerializedName("QueriesEmail")
    private String QueriesEmail;

    @Expose
    @SerializedName("ReimbursementEmail")
    private String ReimbursementEmail;

    /**
     * Phone numbers are kept as Strings, so leading zeros or symbols such as a plus sign survive
     * exactly as sent.
     */
    @Expose
    @SerializedName("CashlessClaimsNumber")
    private String CashlessClaimsNumber;

    @Expose
    @SerializedName("CashlessClaimsAlternateNumber")
    private String CashlessClaimsAlternateNumber;

    /**
     * Null when the key is absent, because none of these five fields has a default.
     */
    @Expose
    @SerializedName("Name")
    private String Name;

    public String getQueriesEmail() {
        return QueriesEmail;
    }

    public void setQueriesEmail(String queriesEmail) {
        QueriesEmail = queriesEmail;
    }

    public String getReimbursementEmail() {
        return ReimbursementEmail;
    }

    public void setReimbursementEmail(String reimbursementEmail) {
        ReimbursementEmail = reimbursementEmail;
    }

    public String getCashlessClaimsNumber() {
        return CashlessClaimsNumber;
    }

    public void setCashlessClaimsNumber(String cashlessClaimsNumber) {
        CashlessClaimsNumber = cashlessClaimsNumber;
    }

    public String getCashlessClaimsAlternateNumber() {
        return CashlessClaimsAlternateNumber;
    }

    public void setCashlessClaimsAlternateNumber(String cashlessClaimsAlternateNumber) {
        CashlessClaimsAlternateNumber = cashlessClaimsAlternateNumber;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
