/*
 * Single callback that carries a success message string, with no separate failure method.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnChangePasswordDoneListener {
    public void OnChangePasswordDoneListener(String successMessage);
}
