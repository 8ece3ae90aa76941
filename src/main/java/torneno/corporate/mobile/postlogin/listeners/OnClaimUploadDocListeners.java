/*
 * Reports a claim document action, with a flag saying whether it is an add.
 */
package torneno.corporate.mobile.postlogin.listeners;

import torneno.corporate.mobile.common.responseDTO.ClaimUploadDocDTO;

public interface OnClaimUploadDocListeners {
    void OnClaimUploadDocClick(boolean isAdd, ClaimUploadDocDTO document);
}
