/*
 * Delivers a successful hospital search result to whoever asked for it.
 */
package torneno.corporate.mobile.postlogin.listeners;

import torneno.corporate.mobile.common.responseDTO.HospitalListDTO;

public interface OnGetHospitalSearch {
    void OnGetHospitalSearchSuccess(HospitalListDTO hospitalListDTO);
}
