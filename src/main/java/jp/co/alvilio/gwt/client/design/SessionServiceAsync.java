/*
 * Async pair of SessionService; results arrive through the given AsyncCallback.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface SessionServiceAsync {
	public void setAttribute(String key, String value, AsyncCallback callback);
	public void getAttribute(String key,AsyncCallback callback);
}
