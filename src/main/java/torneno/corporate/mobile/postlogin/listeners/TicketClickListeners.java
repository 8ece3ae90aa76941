/*
 * Implementers handle both plain view clicks and a callback for a tapped ticket.
 */
package torneno.corporate.mobile.postlogin.listeners;

import android.view.View;

import torneno.corporate.mobile.common.responseDTO.TicketDTO;

public interface TicketClickListeners extends View.OnClickListener{
    void OnTicketClick(TicketDTO ticketDTO);
}
