/*
 * Single callback delivering a list of EmployeePendingClaims. Nothing here promises that the list
 * is non-null or non-empty.
 */
package torneno.corporate.mobile.common.listeners;

import java.util.List;

import torneno.corporate.mobile.common.entities.EmployeePendingClaims;

public interface OnEmployeeClaimDetailsDone {
    public void OnEmployeeClaimDetailsDone(List<EmployeePendingClaims> lstEmployeePendingClaims);
}
