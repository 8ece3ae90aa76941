/*
 * Success takes nothing, while failure passes a boxed Boolean named bRetry.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnSendRegistrationTokenDoneListener {
    public void onSendRegistrationTokenDone();
    public void onSendRegistrationTokenFailed(Boolean bRetry);
}
