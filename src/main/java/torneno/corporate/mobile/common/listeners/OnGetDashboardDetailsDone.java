/*
 * Success delivers three values at once: the members list, a String-to-Integer map of consumed
 * totals, and the EmployeeDTO. Failure passes only an error message.
 */
package torneno.corporate.mobile.common.listeners;

import java.util.ArrayList;
import java.util.HashMap;

import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;

public interface OnGetDashboardDetailsDone {
    public void OnGetDashboardDetailsDone(ArrayList<MembersDTO> membersDTO, HashMap<String, Integer> totalConsumed, EmployeeDTO employeeDTO);
    public void OnGetDashboardDetailsError(String errorMessage);
}
