/*
 * Describes one uploaded claim document set: the patient name, admission and upload dates, the
 * employee ID, a record ID and the list of file entries. Dates and IDs stay as Strings, so no
 * parsing or formatting happens here.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ClaimUploadDocDTO implements Serializable {
    @Expose
    @SerializedName("PatientName")
    private String PatientName;

    @Expose
    @SerializedName("DateOfAdmission")
    private String DateOfAdmission;

    @Expose
    @SerializedName("UploadCreateDate")
    private String UploadCreateDate;

    @Expose
    @SerializedName("Files")
    private ArrayList<String> UploadedFiles;

    @Expose
    @SerializedName("EmployeeID")
    private String EmployeeID;

    @Expose
    @SerializedName("ID")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public String getDateOfAdmission() {
        return DateOfAdmission;
    }

    public void setDateOfAdmission(String dateOfAdmission) {
        DateOfAdmission = dateOfAdmission;
    }

    public String getUploadCreateDate() {
        return UploadCreateDate;
    }

    public void setUploadCreateDate(String uploadCreateDate) {
        UploadCreateDate = uploadCreateDate;
    }

    public ArrayList<String> getUploadedFiles() {
        return UploadedFiles;
    }

    public void setUploadedFiles(ArrayList<String> uploadedFiles) {
        UploadedFiles = uploadedFiles;
    }

    public String getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(String employeeID) {
        EmployeeID = employeeID;
    }
}
