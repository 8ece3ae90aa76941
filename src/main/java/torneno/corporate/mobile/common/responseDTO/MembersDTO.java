/*
 * Holds one member record that Gson reads from or writes to JSON, and adds client-only state used
 * to handle lists of members. The server fields cover identity, names, birth and relation dates,
 * premium and top-up amounts, status and e-card details. Each of them carries @SerializedName and
 * @Expose. memberGroupID, isSelected, isAdded and position carry neither, so a Gson built to
 * require @Expose leaves them out of both parsing and output. Accessors read or write only their
 * own field, no setter derives another value, and instances sort by position through compareTo.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable lets a whole member pass through Java object serialization. Comparable gives
 * members a natural order by position alone, not by ID or name.
 */
public class MembersDTO implements Serializable,Comparable<MembersDTO>{

    /**
     * A missing ID key leaves this at 0, because Gson keeps the default value of a primitive field
     * it does not find.
     */
    @SerializedName("ID")
    @Expose
    private long ID;
    @SerializedName("FirstName")
    @Expose
    private String FirstName;
    @SerializedName("MiddleName")
    @Expose
    private String MiddleName;
    @SerializedName("LastName")
    @Expose
    private String LastName;
    /**
     * Gson's Date handling sets this field. Setting it does not change dobDay, dobMonth or
     * dobYear, which are separate fields.
     */
    @SerializedName("DateOfBirth")
    @Expose
    private Date DateOfBirth;
    @SerializedName("Gender")
    @Expose
    private int Gender;
    @SerializedName("RelationType")
    @Expose
    private String RelationType;
    @SerializedName("DateOfRelation")
    @Expose
    private Date DateOfRelation;
    @SerializedName("SystemIdentifier")
    @Expose
    private String SystemIdentifier;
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
    /**
     * Holds the birth date split into day, month and year ints, written independently of
     * DateOfBirth. Nothing in this class checks their ranges or keeps them matching the Date.
     */
    @SerializedName("dobDay")
    @Expose
    private int dobDay;
    @SerializedName("dobMonth")
    @Expose
    private int dobMonth;
    @SerializedName("dobYear")
    @Expose
    private int dobYear;
    /**
     * Holds DateOfRelation split the same way, again with no link to that Date field.
     */
    @SerializedName("dorDay")
    @Expose
    private int dorDay;
    @SerializedName("dorMonth")
    @Expose
    private int dorMonth;
    @SerializedName("dorYear")
    @Expose
    private int dorYear;
    /**
     * Exist is a String, not a boolean, so callers compare its text rather than test a flag.
     */
    @SerializedName("Exist")
    @Expose
    private String Exist;
    @SerializedName("Status")
    @Expose
    private int Status;

    @SerializedName("AddedAt")
    @Expose
    private int AddedAt;

    @SerializedName("UHID")
    @Expose
    private String UHID;

    @SerializedName("IsECardAvailable")
    @Expose
    private boolean IsECardAvailable;

    /**
     * The JSON key is EcardPath, while the field and accessors use ECardPath. The annotation, not
     * the field name, decides which key Gson reads and writes, so both spellings must stay as they
     * are.
     */
    @SerializedName("EcardPath")
    @Expose
    private String ECardPath;

    /**
     * The fields from here down have no Gson annotations and change only through code. isSelected
     * and isAdded start false, and position starts at 0 as an int default.
     */
    private long memberGroupID;
    private boolean isSelected=false;
    private boolean isAdded=false;
    /**
     * position is package-private, so code in this package can change the sort key directly
     * without calling setPosition.
     */
    int position;


    public long getMemberGroupID() {
        return memberGroupID;
    }

    public void setMemberGroupID(long memberGroupID) {
        this.memberGroupID = memberGroupID;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }


    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        this.MiddleName = middleName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        this.LastName = lastName;
    }

    public Date getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        this.DateOfBirth = dateOfBirth;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        this.Gender = gender;
    }

    public String getRelationType() {
        return RelationType;
    }

    public void setRelationType(String relationType) {
        this.RelationType = relationType;
    }

    public Date getDateOfRelation() {
        return DateOfRelation;
    }

    public void setDateOfRelation(Date dateOfRelation) {
        this.DateOfRelation = dateOfRelation;
    }

    public String getSystemIdentifier() {
        return SystemIdentifier;
    }

    public void setSystemIdentifier(String systemIdentifier) {
        this.SystemIdentifier = systemIdentifier;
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

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getDobDay() {
        return dobDay;
    }

    public void setDobDay(int dobDay) {
        this.dobDay = dobDay;
    }

    public int getDobMonth() {
        return dobMonth;
    }

    public void setDobMonth(int dobMonth) {
        this.dobMonth = dobMonth;
    }

    public int getDobYear() {
        return dobYear;
    }

    public void setDobYear(int dobYear) {
        this.dobYear = dobYear;
    }

    public int getDorDay() {
        return dorDay;
    }

    public void setDorDay(int dorDay) {
        this.dorDay = dorDay;
    }

    public int getDorMonth() {
        return dorMonth;
    }

    public void setDorMonth(int dorMonth) {
        this.dorMonth = dorMonth;
    }

    public int getDorYear() {
        return dorYear;
    }

    public void setDorYear(int dorYear) {
        this.dorYear = dorYear;
    }

    public String getExist() {
        return Exist;
    }

    public void setExist(String exist) {
        Exist = exist;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getAddedAt() {
        return AddedAt;
    }

    public void setAddedAt(int addedAt) {
        AddedAt = addedAt;
    }

    public String getUHID() {
        return UHID;
    }

    public void setUHID(String UHID) {
        this.UHID = UHID;
    }

    /**
     * The getter is named isECardAvailable while the field and JSON key are IsECardAvailable.
     */
    public boolean isECardAvailable() {
        return IsECardAvailable;
    }

    public void setECardAvailable(boolean ECardAvailable) {
        IsECardAvailable = ECardAvailable;
    }

    public String getECardPath() {
        return ECardPath;
    }

    public void setECardPath(String ECardPath) {
        this.ECardPath = ECardPath;
    }

    /**
     * Members sort in ascending order of position. With positions 2 and 5 the result is negative,
     * so the member at 2 comes first. Equal positions return 0, so a stable sort such as
     * Collections.sort keeps those members in their input order.
     */
    @Override
    public int compareTo(MembersDTO membersDTO) {
        return new Integer(this.getPosition()).compareTo(new Integer(membersDTO.getPosition()));
    }
}
