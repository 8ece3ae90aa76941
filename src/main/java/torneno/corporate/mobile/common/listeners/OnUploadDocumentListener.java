/*
 * Error takes nothing, while an upload result passes an id plus an isError string rather than a
 * boolean.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnUploadDocumentListener {

    public void onClaimDocumentError();

    public void onClaimDocumentUpload(String id, String isError);
}
