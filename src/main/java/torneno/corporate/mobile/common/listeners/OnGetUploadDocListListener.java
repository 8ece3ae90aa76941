/*
 * Single callback delivering claim upload documents as an ArrayList of ClaimUploadDocDTO, with no
 * error callback.
 */
package torneno.corporate.mobile.common.listeners;

import java.util.ArrayList;

import torneno.corporate.mobile.common.responseDTO.ClaimUploadDocDTO;

public interface OnGetUploadDocListListener {

    public void onClaimDocumentList(ArrayList<ClaimUploadDocDTO> claimUploadDocDTO);
}
