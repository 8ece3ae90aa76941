/*
 * Single callback that hands back an EmployeeDTO after an enrollment update.
 */
package torneno.corporate.mobile.common.listeners;

import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;

public interface OnEnrollmentUpdateDone {

    public void OnEnrollmentUpdateDone(EmployeeDTO employeeDTO);
}
