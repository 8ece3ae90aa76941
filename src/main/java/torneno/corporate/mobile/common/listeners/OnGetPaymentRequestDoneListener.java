/*
 * Success delivers a PaymentReqDataDTO. Failure is signalled by a separate method with no
 * arguments or reason.
 */
package torneno.corporate.mobile.common.listeners;

import torneno.corporate.mobile.common.responseDTO.PaymentReqDataDTO;

public interface OnGetPaymentRequestDoneListener {
    public void onGetPaymentRequestDone(PaymentReqDataDTO paymentReqDataDTO);
    public void onGetPaymentRequestFailed();
}
