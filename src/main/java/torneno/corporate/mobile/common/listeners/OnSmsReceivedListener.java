/*
 * Single callback that receives the incoming SMS text as one string.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnSmsReceivedListener {

    public void onSmsReceived(String smsText);
}
