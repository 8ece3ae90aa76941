/*
 * Paired callbacks: a message string on success and an error message on failure.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnFAQSubmitQueryDoneListener {
    public void onFAQSubmitQueryDoneSuccess(String message);

    public void onFAQSubmitQueryDoneError(String errorMessage);
}
