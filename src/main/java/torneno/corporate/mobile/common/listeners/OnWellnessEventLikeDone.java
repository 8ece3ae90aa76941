/*
 * Success reports a boolean liked state, and failure passes an error message.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnWellnessEventLikeDone {

    public void OnWellnessEventLikeDone(boolean isLiked);

    public void OnWellnessEventLikeFailed(String errorMessage);
}
