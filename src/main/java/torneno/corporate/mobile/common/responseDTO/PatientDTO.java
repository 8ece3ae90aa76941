/*
 * Holds one patient as Gson reads it from JSON, with both fields bound by @SerializedName to keys
 * of the same names.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A patient listed in a ClaimDTO.
 */
public class PatientDTO implements Serializable {

    /**
     * A missing key leaves the primitive ID at 0, while PatientName has no default and stays null.
     */
    @Expose
    @SerializedName("PatientID")
    private long PatientID;

    @Expose
    @SerializedName("PatientName")
    private String PatientName;

    public long getPatientID() {
        return PatientID;
    }

    public String getPatientName() {
        return PatientName;
    }
}
