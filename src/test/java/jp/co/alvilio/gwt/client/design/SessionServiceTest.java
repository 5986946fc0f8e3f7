/*
 * Drives the design panel's session calls against the server over GWT RPC and checks what ends up
 * in the session. Each test gets a proxy for one remote method and starts an asynchronous call or
 * a panel action. It then polls with a Timer until the awaited widget or result appears, asserts,
 * and calls finishTest within the 20-second window opened by delayTestFinish. Any failed RPC fails
 * the test through the shared callback base.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Iterator;

/**
 * Save design and open file over the real GWT RPC round trip through SessionServiceImpl, which the
 * test module serves at its base URL as web.xml does.
 */
public class SessionServiceTest extends DesignTestBase {

	/**
	 * Points the proxy at the module base URL plus the method name, so each remote method has its
	 * own path, for example base + "getAttribute".
	 */
	private static SessionServiceAsync service(String method) {
		SessionServiceAsync proxy = (SessionServiceAsync)GWT.create(SessionService.class);
		((ServiceDefTarget)proxy).setServiceEntryPoint(GWT.getModuleBaseURL() + method);
		return proxy;
	}

	/**
	 * Only onFailure is shared: each test supplies onSuccess, and a failed RPC ends the test with
	 * the exception's text.
	 */
	private abstract static class Callback implements AsyncCallback {
		public void onFailure(Throwable caught) {
			fail(caught.toString());
		}
	}

	public void testGetAttributeOfUnsetKeyIsEmpty() {
		delayTestFinish(20000);
		service("getAttribute").getAttribute("never-set", new Callback() {
			public void onSuccess(Object result) {
				assertEquals("", result);
				finishTest();
			}
		});
	}

	public void testSaveDesignStoresGenerateText() {
		add(dp.getBasePanel(), new WidgetServiceVP(null));
		dp.styleRules = ".saved { color: red; }";
		// Computed after styleRules is set, so the expected text includes the CSS rule that saving
		// must store.
		final String expected = generate();
		dp.onClick(dp.savBtn);
		delayTestFinish(20000);
		new Timer() {
			public void run() {
				// The frame to getFile is added once the source is in the session.
				for (Iterator it = RootPanel.get().iterator(); it.hasNext();) {
					Widget w = (Widget)it.next();
					if (w instanceof Frame && ((Frame)w).getUrl().endsWith("getFile")) {
						w.removeFromParent();
						service("getAttribute").getAttribute("designsource", new Callback() {
							public void onSuccess(Object result) {
								assertEquals(expected, result);
								finishTest();
							}
						});
						return;
					}
				}
				// No getFile frame yet, so check again in 200 ms; the test fails if the 20-second
				// window runs out first.
				schedule(200);
			}
		}.schedule(200);
	}

	public void testOpenFileImportsTheUploadedSource() {
		String source = "VerticalPanel vp_1;\nvp_1 = new VerticalPanel();\nvp_1.setTitle(\"opened\");\n\n//css\n.opened { color: red; }";
		delayTestFinish(20000);
		service("setAttribute").setAttribute("filesource", source, new Callback() {
			public void onSuccess(Object result) {
				// Runs the upload-completion handler directly, after filesource already holds the
				// source, so the import reads it from the session.
				dp.new FileServicePanel().onSubmitComplete(null);
				new Timer() {
					public void run() {
						// The import finishes asynchronously, so an empty base panel means the
						// test polls again rather than failing.
						if (dp.getBasePanel().getWidget() == null) {
							schedule(200);
							return;
						}
						assertEquals("opened", dp.getBasePanel().getWidget().getTitle());
						assertTrue(dp.getStyleNames().contains("opened"));
						finishTest();
					}
				}.schedule(200);
			}
		});
	}
}
