/*
 * Carries one employee's claim data as Gson reads it: employee ID, email, number and name, the
 * client name, and a list of PatientDTO entries. Each field has a plain getter and setter with no
 * checks, and the class is Serializable so instances can travel through Java serialization.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClaimDTO implements Serializable {
    @Expose
    @SerializedName("EmpID")
    private long EmpID;
    @Expose
    @SerializedName("EmployeeEmail")
    private String EmployeeEmail;
    @Expose
    @SerializedName("EmployeeNumber")
    private String EmployeeNumber;
    /**
     * This field has no initializer, so a reply without a Patients key leaves it null rather than
     * empty. Serializing this object also needs the list and each PatientDTO in it to be
     * serializable.
     */
    @Expose
    @SerializedName("Patients")
    private List<PatientDTO> Patients;

    @Expose
    @SerializedName("EmployeeName")
    private String EmployeeName;

    @Expose
    @SerializedName("ClientName")
    private String ClientName;

    public long getEmpID() {
        return EmpID;
    }

    public void setEmpID(long empID) {
        EmpID = empID;
    }

    public String getEmployeeEmail() {
        return EmployeeEmail;
    }

    public void setEmployeeEmail(String employeeEmail) {
        EmployeeEmail = employeeEmail;
    }

    public String getEmployeeNumber() {
        return EmployeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        EmployeeNumber = employeeNumber;
    }

    public List<PatientDTO> getPatients() {
        return Patients;
    }

    public void setPatients(List<PatientDTO> patients) {
        Patients = patients;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }
}
