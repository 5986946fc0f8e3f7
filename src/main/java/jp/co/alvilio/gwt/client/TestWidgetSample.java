/*
 * Shows a new TestWidget at the page root when the sample module loads.
 */
package jp.co.alvilio.gwt.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * TestWidgetを表示するサンプルページのエントリーポイント。
 */
public class TestWidgetSample implements EntryPoint {

	public void onModuleLoad() {
		RootPanel.get().add(new TestWidget());
	}
}
