/*
 * Two callbacks for separate results, one receiving a GroupSiDTO and the other a GroupTopupSiDTO.
 * Implementers must supply both.
 */
package torneno.corporate.mobile.common.listeners;

import torneno.corporate.mobile.common.responseDTO.GroupSiDTO;
import torneno.corporate.mobile.common.responseDTO.GroupTopupSiDTO;

public interface OnChangeSITopUpDoneListener {
    public void OnChangeSIDoneListener(GroupSiDTO groupSiDTO);
    public void OnChangeSITopUpDoneListener(GroupTopupSiDTO groupTopupSiDTO);
}
