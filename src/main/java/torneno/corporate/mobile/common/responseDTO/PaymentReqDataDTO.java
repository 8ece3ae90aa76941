package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Values of one payment request, all kept as strings. AmountPay, Hash, LastName and MobileNo start
 * as "" and keep it when their key is absent, while the other fields are null in that case. An
 * explicit JSON null overwrites either default with null.
 */
public class PaymentReqDataDTO {

    /**
     * AmountPay is text, not a number, so the server's value is kept exactly as written, e.g.
     * "1500.00" keeps both decimals. Parse it before doing any arithmetic.
     */
    @SerializedName("AmountPay")
    @Expose
    private String AmountPay = "";

    @SerializedName("CustomNote")
    @Expose
    private String CustomNote;

    @SerializedName("EmailId")
    @Expose
    private String EmailId;

    @SerializedName("FirstName")
    @Expose
    private String FirstName;

    /**
     * Hash, Key and PaySalt are stored exactly as received. This class neither checks nor derives
     * them.
     */
    @SerializedName("Hash")
    @Expose
    private String Hash = "";

    @SerializedName("Key")
    @Expose
    private String Key;

    @SerializedName("LastName")
    @Expose
    private String LastName = "";

    @SerializedName("MobileNo")
    @Expose
    private String MobileNo = "";

    @SerializedName("NoteCategory")
    @Expose
    private String NoteCategory;

    @SerializedName("PaySalt")
    @Expose
    private String PaySalt;

    @SerializedName("ProductName")
    @Expose
    private String ProductName;

    /**
     * RequestDate is a String, so no date parsing happens here and any format the server sends is
     * accepted.
     */
    @SerializedName("RequestDate")
    @Expose
    private String RequestDate;

    @SerializedName("TransactionId")
    @Expose
    private String TransactionId;

    /**
     * @return The AmountPay
     */
    public String getAmountPay() {
        return AmountPay;
    }

    /**
     * @param AmountPay The AmountPay
     */
    public void setAmountPay(String AmountPay) {
        this.AmountPay = AmountPay;
    }

    /**
     * @return The CustomNote
     */
    public String getCustomNote() {
        return CustomNote;
    }

    /**
     * @param CustomNote The CustomNote
     */
    public void setCustomNote(String CustomNote) {
        this.CustomNote = CustomNote;
    }

    /**
     * @return The EmailId
     */
    public String getEmailId() {
        return EmailId;
    }

    /**
     * @param EmailId The EmailId
     */
    public void setEmailId(String EmailId) {
        this.EmailId = EmailId;
    }

    /**
     * @return The FirstName
     */
    public String getFirstName() {
        return FirstName;
    }

    /**
     * @param FirstName The FirstName
     */
    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    /**
     * @return The Hash
     */
    public String getHash() {
        return Hash;
    }

    /**
     * @param Hash The Hash
     */
    public void setHash(String Hash) {
        this.Hash = Hash;
    }

    /**
     * @return The Key
     */
    public String getKey() {
        return Key;
    }

    /**
     * @param Key The Key
     */
    public void setKey(String Key) {
        this.Key = Key;
    }

    /**
     * @return The LastName
     */
    public String getLastName() {
        return LastName;
    }

    /**
     * @param LastName The LastName
     */
    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    /**
     * @return The MobileNo
     */
    public String getMobileNo() {
        return MobileNo;
    }

    /**
     * @param MobileNo The MobileNo
     */
    public void setMobileNo(String MobileNo) {
        this.MobileNo = MobileNo;
    }

    /**
     * @return The NoteCategory
     */
    public String getNoteCategory() {
        return NoteCategory;
    }

    /**
     * @param NoteCategory The NoteCategory
     */
    public void setNoteCategory(String NoteCategory) {
        this.NoteCategory = NoteCategory;
    }

    /**
     * @return The PaySalt
     */
    public String getPaySalt() {
        return PaySalt;
    }

    /**
     * @param PaySalt The PaySalt
     */
    public void setPaySalt(String PaySalt) {
        this.PaySalt = PaySalt;
    }

    /**
     * @return The ProductName
     */
    public String getProductName() {
        return ProductName;
    }

    /**
     * @param ProductName The ProductName
     */
    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    /**
     * @return The RequestDate
     */
    public String getRequestDate() {
        return RequestDate;
    }

    /**
     * @param RequestDate The RequestDate
     */
    public void setRequestDate(String RequestDate) {
        this.RequestDate = RequestDate;
    }

    /**
     * @return The TransactionId
     */
    public String getTransactionId() {
        return TransactionId;
    }

    /**
     * @param TransactionId The TransactionId
     */
    public void setTransactionId(String TransactionId) {
        this.TransactionId = TransactionId;
    }
}
