/*
 * Reports the chosen claim menu type, optionally with its source.
 */
package torneno.corporate.mobile.postlogin.listeners;

public interface OnClaimMenuClicked {
 void oncalimMenuClicked(String type);
 void oncalimMenuClicked(String type,String from);
}
