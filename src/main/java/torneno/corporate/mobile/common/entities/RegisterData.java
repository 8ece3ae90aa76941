/*
 * Response object filled by Gson, with getters only. Each field has @Expose and @SerializedName
 * under its own name. It therefore maps with a Gson that reads only exposed fields, and under any
 * naming policy.
 */
package torneno.corporate.mobile.common.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The employee found by sign-up or read back as the profile (the result of SignDataDTO).
 * DateOfBirth is kept as the server's text, so it is posted back unchanged.
 */
public class RegisterData {

    /**
     * The date text is stored unparsed, and no format is checked here.
     */
    @Expose
    @SerializedName("DateOfBirth")
    private String DateOfBirth;

    @Expose
    @SerializedName("Email")
    private String Email;

    /**
     * 0 when the response omits it, because it is a long primitive.
     */
    @Expose
    @SerializedName("EmployeeID")
    private long EmployeeID;

    @Expose
    @SerializedName("EmployeeNumber")
    private String EmployeeNumber;

    @Expose
    @SerializedName("FullName")
    private String FullName;

    @Expose
    @SerializedName("MaritalStatus")
    private String MaritalStatus;

    @Expose
    @SerializedName("MobileNo")
    private String MobileNo;

    @Expose
    @SerializedName("Password")
    private String Password;

    /**
     * False when the response omits it; read through hasClientSuffix.
     */
    @Expose
    @SerializedName("ClientSuffix")
    private boolean ClientSuffix;

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getEmail() {
        return Email;
    }

    public long getEmployeeID() {
        return EmployeeID;
    }

    public String getEmployeeNumber() {
        return EmployeeNumber;
    }

    public String getFullName() {
        return FullName;
    }

    public String getMaritalStatus() {
        return MaritalStatus;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getPassword() {
        return Password;
    }

    public boolean hasClientSuffix() {
        return ClientSuffix;
    }
}
