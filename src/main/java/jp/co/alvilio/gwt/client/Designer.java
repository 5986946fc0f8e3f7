/*
 * Starts the designer by placing the panel returned by DesignPanel.getInstance() at the page root
 * when the module loads.
 */
package jp.co.alvilio.gwt.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.ui.RootPanel;

import jp.co.alvilio.gwt.client.design.DesignPanel;

/**
 * デザイナーのエントリーポイント。DesignPanelをRootPanelに直接置く(saveDesignが親をPanelとして使う)。
 */
public class Designer implements EntryPoint {

	public void onModuleLoad() {
		RootPanel.get().add(DesignPanel.getInstance());
	}
}
