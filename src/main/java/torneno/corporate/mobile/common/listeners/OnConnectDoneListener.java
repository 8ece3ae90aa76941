/*
 * Single callback delivering a ConnectDetailsDTO; unlike OnGetConnectDetailsDoneListener, it has
 * no error method.
 */
package torneno.corporate.mobile.common.listeners;

import torneno.corporate.mobile.common.responseDTO.ConnectDetailsDTO;

public interface OnConnectDoneListener {
    public void OnGetConnectData(ConnectDetailsDTO connectInfo);
}
