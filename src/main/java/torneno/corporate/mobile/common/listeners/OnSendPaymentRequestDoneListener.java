/*
 * Success and failure callbacks, both without arguments, so a failure carries no reason.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnSendPaymentRequestDoneListener {
    public void onSendPaymentRequestDone();
    public void onSendPaymentRequestFailed();

}
