/*
 * GWT RPC interface to set and get string values by key.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.rpc.RemoteService;

public interface SessionService extends RemoteService{
	public void setAttribute(String key, String value);
	public String getAttribute(String key);

}
