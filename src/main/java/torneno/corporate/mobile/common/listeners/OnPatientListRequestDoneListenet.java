/*
 * Success-only callback that delivers the patient list wrapped in a ClaimDTO.
 */
package torneno.corporate.mobile.common.listeners;

import torneno.corporate.mobile.common.responseDTO.ClaimDTO;

public interface OnPatientListRequestDoneListenet {

    public void onGetPatientListSuccess(ClaimDTO claimDTO);
}
