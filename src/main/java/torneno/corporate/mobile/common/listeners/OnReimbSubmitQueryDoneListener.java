/*
 * Success-only callback carrying a message string; no error method is declared.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnReimbSubmitQueryDoneListener {

    public void onReimbSubmitQueryDoneSuccess(String message);
}
