/*
 * Groups an employee's claims into a pending list and a closed list. Both use the
 * EmployeePendingClaims entity type and are filled by Gson from the keys PendingClaims and
 * closedClaims.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import torneno.corporate.mobile.common.entities.EmployeePendingClaims;

public class EmployeeClaimDTO {
    @Expose
    @SerializedName("PendingClaims")
    private List<EmployeePendingClaims> EmployeePendingClaims;

    @Expose
    @SerializedName("closedClaims")
    public List<EmployeePendingClaims> EmployeeClosedClaims;

    public List<EmployeePendingClaims> getEmployeePendingClaims() {
        return EmployeePendingClaims;
    }

    public void setEmployeePendingClaims(List<EmployeePendingClaims> employeePendingClaims) {
        EmployeePendingClaims = employeePendingClaims;
    }

    public List<EmployeePendingClaims> getEmployeeClosedClaims() {
        return EmployeeClosedClaims;
    }

    public void setEmployeeClosedClaims(List<EmployeePendingClaims> employeeClosedClaims) {
        EmployeeClosedClaims = employeeClosedClaims;
    }
}
