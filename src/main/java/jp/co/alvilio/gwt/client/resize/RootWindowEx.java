/*
 * Variant root panel that keeps its own drag target of type ResizableWindowEx, set through
 * setResizingWindowEx. Its event handler replaces the parent's and does not call it, so mouse
 * moves and releases act only on the window stored here. getBaseWidget searches the panel's
 * children in iteration order.
 */
package jp.co.alvilio.gwt.client.resize;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Widget;

import java.util.Iterator;

public class RootWindowEx extends RootWindow {

	/**
	 * リサイズ処理中のウインドウ。<br/>
	 */
	private ResizableWindowEx resizingWindow;
	
	/**
	 * Returns getWidget() of the first child that is a ResizableWindowEx, or null when there is
	 * none.
	 */
	public Widget getBaseWidget()
	{
		for (Iterator<Widget> it= this.iterator();it.hasNext();) {
			Widget tmp=it.next();
			if (tmp instanceof ResizableWindowEx) {
				return ((ResizableWindowEx)tmp).getWidget();
			}
		}
		return null;

    }

	/**
	 * リサイズ対象ウインドウをセットする。<br/>
	 * 
	 * @param resizingWindow リサイズするウインドウ。
	 */
	public void setResizingWindowEx(ResizableWindowEx resizingWindow) {
		this.resizingWindow = resizingWindow;
	}

	/* (非 Javadoc)
	 * @see com.google.gwt.user.client.ui.Widget#onBrowserEvent(com.google.gwt.user.client.Event)
	 */
	@Override
	public void onBrowserEvent(Event event) {
		switch (DOM.eventGetType(event)) {
			case Event.ONMOUSEMOVE:
				//リサイズ対象が設定されているならば、リサイズをかける。
				if(resizingWindow!=null){
					resizingWindow.resize(event);
				}
				break;
			case Event.ONMOUSEUP:
				//リサイズ対象を解除して、リサイズ対象の設定を解除する。
				if(resizingWindow!=null){
					// The same final resize then clear on release as in RootWindow.
					resizingWindow.resize(event);
					resizingWindow=null;
				}
			default:

		}
	}
}
