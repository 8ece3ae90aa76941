/*
 * Single callback that receives a HospitalDTO with the hospital's information.
 */
package torneno.corporate.mobile.common.listeners;

import torneno.corporate.mobile.common.responseDTO.HospitalDTO;

public interface OnClickHospitalCallListener {

    public void OnClickHospitalCall(HospitalDTO hospitalInfo);
}
