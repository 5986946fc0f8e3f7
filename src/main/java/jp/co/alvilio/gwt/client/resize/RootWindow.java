/*
 * Absolute panel that holds the state of a resize drag. A window's grip stores itself here on
 * mouse-down. While it is set, each mouse move calls the window's resize, and mouse-up resizes
 * once more and then clears it.
 */
package jp.co.alvilio.gwt.client.resize;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.AbsolutePanel;

/**
 * ウインドウのルート・パネル。<br/>
 * ルート・パネルであるAbsolutePanelをそのまま使います。<br/>
 * 使い方は次のとおりです。<br/>
 * <code>RootWindow root=new RootWindow();</code><br/>
 * <code>RootPanel.get("root").add(root);</code>
 * というかんじですね。
 */
public class RootWindow extends AbsolutePanel {

	/**
	 * リサイズ処理中のウインドウ。<br/>
	 */
	private ResizableWindow resizingWindow;

	/**
	 * コンストラクタ。<br/>
	 */
	public RootWindow() {
		// Mouse-down is left to each window's grip; the panel only needs move and release.
		sinkEvents(Event.ONMOUSEUP | Event.ONMOUSEMOVE);
	}

	/**
	 * リサイズ対象ウインドウをセットする。<br/>
	 * 
	 * @param resizingWindow リサイズするウインドウ。
	 */
	public void setResizingWindow(ResizableWindow resizingWindow) {
		// Replaces any window already set; only a mouse-up clears it.
		this.resizingWindow = resizingWindow;
	}

	/*
	 * (非 Javadoc)
	 * @see com.google.gwt.user.client.ui.Widget#onBrowserEvent(com.google.gwt.user.client.Event)
	 */
	public void onBrowserEvent(Event event) {
		switch (DOM.eventGetType(event)) {
			case Event.ONMOUSEMOVE:
				//リサイズ対象が設定されているならば、リサイズをかける。
				if (resizingWindow != null) {
					resizingWindow.resize(event);
				}
				break;
			case Event.ONMOUSEUP:
				//リサイズ対象を解除して、リサイズ対象の設定を解除する。
				if (resizingWindow != null) {
					// Applies the release position once more before clearing, so the final size
					// matches where the button was released.
					resizingWindow.resize(event);
					resizingWindow = null;
				}
			default:

		}
	}
}
