/*
 * Wraps one widget in a two-row table, with the content above a resize handle, and changes the
 * content's own size while the handle is dragged. On mouse-down the handle records the start point
 * and the content's size and registers this window with the RootWindowEx. Later moves and the
 * mouse-up are passed to that root, and resize(Event) then applies the drag distance to the
 * content. setContent must come before any drag, because mouse-down reads the content's offset
 * size.
 */
package jp.co.alvilio.gwt.client.resize;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

/**
 * デザイナーのリサイズモードで、ウィジェットを枠とサイズ変更画像で包むウインドウ。<br/>
 * RootWindowExに乗せて使い、サイズ変更画像のドラッグで中身のウィジェット自体のサイズを変える。<br/>
 * このクラスも、CSSファイルでlodgon-ResizeWindowInnerとlodgon-ResizeWindowImageのスタイル設定が必要です。
 */
public class ResizableWindowEx extends Composite {

	/**
	 * ルート・パネル。<br/>
	 */
	private RootWindowEx root;
	/**
	 * 中身(0,0)とサイズ変更画像(1,0)のテーブル。<br/>
	 */
	private FlexTable table=new FlexTable();
	/**
	 * 中身のウィジェット。<br/>
	 */
	private Widget content;
	/**
	 * ドラッグ開始の座標と、そのときの中身の幅と高さ。<br/>
	 */
	private int dragStartX, dragStartY, initialWidth, initialHeight;
	/**
	 * サイズ変更画像。マウス・ダウンしたら、ドラッグ開始位置と中身のサイズを覚えて、
	 * このウインドウをリサイズ中のウインドウに設定する。<br/>
	 * ルート・ウインドウは中身と同じ大きさなので、ドラッグ中はマウスをつかみ、
	 * 移動と離したときのイベントをルート・ウインドウに渡してリサイズさせる。<br/>
	 */
	private Label resizingImage=new Label() {
		{
			// Without sinking these three events the label's onBrowserEvent would never receive
			// them.
			sinkEvents(Event.ONMOUSEDOWN | Event.ONMOUSEMOVE | Event.ONMOUSEUP);
		}
		public void onBrowserEvent(Event event) {
			if(Event.ONMOUSEDOWN==DOM.eventGetType(event)){
				dragStartX=DOM.eventGetClientX(event);
				dragStartY=DOM.eventGetClientY(event);
				initialWidth=content.getOffsetWidth();
				initialHeight=content.getOffsetHeight();
				root.setResizingWindowEx(ResizableWindowEx.this);
				DOM.setCapture(getElement());
				// Stops the browser's own mouse-down handling, such as starting a text selection,
				// during the drag.
				DOM.eventPreventDefault(event);
				return;
			}
			if(Event.ONMOUSEUP==DOM.eventGetType(event)){
				// Capture is released before forwarding, so the root still gets this mouse-up.
				DOM.releaseCapture(getElement());
			}
			// Moves and the mouse-up reach the root; the mouse-down returned above and is not
			// forwarded.
			root.onBrowserEvent(event);
		}
	};

	/**
	 * コンストラクタ。<br/>
	 * @param root ルート・パネル。
	 */
	public ResizableWindowEx(RootWindowEx root) {
		this.root=root;
		table.setCellSpacing(0);
		table.setCellPadding(0);
		// Creates cell (0,0) so its style can be set before any content is placed there.
		table.setHTML(0, 0, "");
		table.getCellFormatter().addStyleName(0, 0, "lodgon-ResizeWindowInner");
		resizingImage.addStyleName("lodgon-ResizeWindowImage");
		table.setWidget(1, 0, resizingImage);
		// Keeps the handle at the lower-right corner under the content.
		table.getCellFormatter().setHorizontalAlignment(1, 0, HasHorizontalAlignment.ALIGN_RIGHT);
		initWidget(table);
	}
	/**
	 * コンテンツを設定する。<br/>
	 * @param w ウインドウ内のコンテンツ。
	 */
	public void setContent(Widget w) {
		content=w;
		table.setWidget(0, 0, w);
	}
	/**
	 * コンテンツを返す。<br/>
	 * @return ウインドウ内のコンテンツ。
	 */
	public Widget getWidget() {
		return content;
	}
	/**
	 * 中身のウィジェットをリサイズする。リサイズモードを抜けてもそのサイズが残る。<br/>
	 * @param event マウスの座標などが含まれているイベント。
	 */
	public void resize(Event event) {
		// New size is the start size plus the distance moved: width 100 with a drag from x=100 to
		// x=150 gives "150px".
		content.setWidth((initialWidth+DOM.eventGetClientX(event)-dragStartX)+"px");
		content.setHeight((initialHeight+DOM.eventGetClientY(event)-dragStartY)+"px");
	}
}
