/*
 * Serializable holder for a registering employee's details, with a setter for each field.
 * Utilities stores and reads it as JSON through a default Gson, whose keys are the field names as
 * written, e.g. "DateOfBirth". Renaming a field would therefore stop data stored earlier under the
 * old name from being read back.
 */
package torneno.corporate.mobile.common.entities;

import java.io.Serializable;

/**
 * The registering employee's details as kept in the preferences (Utilities.setPrefEmpRegisterInfo)
 * and posted by ProfileUpdateRequest. It holds the fields of RegisterData plus the country code
 * of the mobile number.
 */
public class EmpRegisterData implements Serializable {

    private String DateOfBirth;

    private String Email;

    /**
     * A primitive, so it is 0 when never set or when it is missing from the stored JSON.
     */
    private long EmployeeID;

    private String EmployeeNumber;

    private String FullName;

    private String MaritalStatus;

    private String CountryCode;

    private String MobileNo;

    /**
     * Saved in the preferences JSON together with the other fields whenever the object is stored.
     */
    private String Password;

    private boolean ClientSuffix;

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public long getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(long employeeID) {
        EmployeeID = employeeID;
    }

    public String getEmployeeNumber() {
        return EmployeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        EmployeeNumber = employeeNumber;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getMaritalStatus() {
        return MaritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        MaritalStatus = maritalStatus;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    /**
     * ClientSuffix has a setter but no getter, so its value leaves the object only through
     * serialization.
     */
    public void setClientSuffix(boolean clientSuffix) {
        ClientSuffix = clientSuffix;
    }
}
