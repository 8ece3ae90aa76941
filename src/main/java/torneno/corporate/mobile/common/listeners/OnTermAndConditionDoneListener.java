/*
 * Success passes a download URL string, while the error callback carries nothing.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnTermAndConditionDoneListener {
    public void OnTermAndConditionDoneListener(String downloadUrl);
    public void OnTermAndConditionErrorListener();
}
