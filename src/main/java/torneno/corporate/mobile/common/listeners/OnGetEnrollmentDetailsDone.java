/*
 * Same shape as the dashboard callback. Success delivers the members list, a String-to-Integer map
 * of consumed totals and the EmployeeDTO, while failure passes an error message.
 */
package torneno.corporate.mobile.common.listeners;

import java.util.ArrayList;
import java.util.HashMap;

import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;

public interface OnGetEnrollmentDetailsDone {
    public void OnGetEnrollmentDetailsDone(ArrayList<MembersDTO> membersDTO, HashMap<String, Integer> totalConsumed, EmployeeDTO employeeDTO);
    public void OnGetEnrollmentDetailsError(String errorMessage);
}
