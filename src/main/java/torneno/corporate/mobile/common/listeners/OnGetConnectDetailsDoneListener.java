/*
 * Paired callbacks for connect details: success delivers a ConnectDetailsDTO, and failure delivers
 * an error message string.
 */
package torneno.corporate.mobile.common.listeners;

import torneno.corporate.mobile.common.responseDTO.ConnectDetailsDTO;

public interface OnGetConnectDetailsDoneListener {

    public void onGetConnectDetailsDoneSuccess(ConnectDetailsDTO connectDetailsDTO);
    public void onGetConnectDetailsError(String errorMessage);

}
