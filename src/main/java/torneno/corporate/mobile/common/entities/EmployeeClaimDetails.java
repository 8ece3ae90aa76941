/*
 * Holds one shared instance that carries a selected EmployeePendingClaims and a claim type string
 * between callers. One caller sets them on getInstance() and another reads them back, so every
 * caller sees the same values.
 */
package torneno.corporate.mobile.common.entities;

public class EmployeeClaimDetails {

    private static EmployeeClaimDetails data = null;
    EmployeePendingClaims objEmployeePendingClaims;
    String claimType = "";

    /**
     * Creates the instance on first call. Synchronized, so simultaneous first calls still get one
     * object.
     */
    public static synchronized EmployeeClaimDetails getInstance() {
        if (data == null) {
            data = new EmployeeClaimDetails();
        }
        return data;
    }

    public EmployeePendingClaims getObjEmployeePendingClaims() {
        return objEmployeePendingClaims;
    }

    public void setObjEmployeePendingClaims(EmployeePendingClaims objEmployeePendingClaims) {
        this.objEmployeePendingClaims = objEmployeePendingClaims;
    }

    public String getClaimType() {
        return claimType;
    }
    public void setClaimType(String claimType) {
        this.claimType = claimType;
    }
}
