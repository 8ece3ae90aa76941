/*
 * Single callback handing over a TokenDTO, with no failure method declared.
 */
package torneno.corporate.mobile.common.listeners;

import torneno.corporate.mobile.common.responseDTO.TokenDTO;

public interface OnSignInDoneListener {
    public void OnSignInDoneListener(TokenDTO tokenDTO);
}
