/*
 * Success-only callback delivering one WellnessEventDetailsResultDTO; no error method is declared
 * for detail requests.
 */
package torneno.corporate.mobile.common.listeners;

import torneno.corporate.mobile.common.responseDTO.WellnessEventDetailsResultDTO;

public interface OnWellnessEventDetailsDone {

    public void OnWellnessEventDetailsDone(WellnessEventDetailsResultDTO wellnessEventDetailsResultDTO);
}
