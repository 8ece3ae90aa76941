/*
 * Carries help desk actions: open a new ticket, or a tapped thread with its position.
 */
package torneno.corporate.mobile.postlogin.listeners;

import torneno.corporate.mobile.common.responseDTO.TicketDataDTO;

public interface OnHelpdeskMenuClick {
    void onHelpDeskNewTicket();
    void onHelpDeskThreadItemClicked(TicketDataDTO ticketDTO, int position);
}
