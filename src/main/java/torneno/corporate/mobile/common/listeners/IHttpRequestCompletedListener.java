/*
 * Callback for an HTTP request: success hands over the raw response text, while failure carries
 * nothing.
 */
package torneno.corporate.mobile.common.listeners;

public interface IHttpRequestCompletedListener {

	public void OnHttpRequestCompleted(String response);
	public void OnHttpRequestError();
	
}
