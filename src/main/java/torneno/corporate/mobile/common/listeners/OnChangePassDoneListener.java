/*
 * One no-argument callback, onMobileSendDone, that signals completion without result data.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnChangePassDoneListener {

    public void onMobileSendDone();
}
