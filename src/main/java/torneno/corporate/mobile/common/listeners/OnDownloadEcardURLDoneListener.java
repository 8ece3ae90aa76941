/*
 * Single success callback carrying a message string; no failure method is declared.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnDownloadEcardURLDoneListener {
    public void onDownloadEcardURLDoneSuccess(String message);
}
