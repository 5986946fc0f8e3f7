/*
 * GWT RPC servlet that lets the client read and write attributes of its own HTTP session by name.
 * The same session carries "filesource" written by OpenFile and "designsource" read by GetFile.
 */
package jp.co.alvilio.gwt.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import jp.co.alvilio.gwt.client.design.SessionService;

/**
 * セッションのlocalfieldを扱うServiceImplです。
 * 
 */
public class SessionServiceImpl extends RemoteServiceServlet implements SessionService {

	/**
	 * bean用.
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * (非 Javadoc)
	 * @see jp.co.alvilio.gwt.client.design.SessionService#getAttribute(java.lang.String)
	 */
	public String getAttribute(String attribute) {

		// getSession() creates a session when none exists; a missing attribute is returned as an
		// empty string so the client never receives null.
		Object obj = this.getThreadLocalRequest().getSession().getAttribute(attribute);
		if (obj == null) {
			return "";
		}

		return obj.toString();
	}

    /*
	 * (非 Javadoc)
	 * @see jp.co.alvilio.gwt.client.design.SessionService#setAttribute(java.lang.String, java.lang.String)
	 */
    public void setAttribute(String attribute, String value) {
        // Under the servlet API, storing a null value removes the attribute.
        this.getThreadLocalRequest().getSession().setAttribute(attribute, value);
    }
}
