/*
 * Builds a framed window from a 3×3 FlexTable whose border cells carry CSS classes, with the
 * content in the middle cell and an extra row near the bottom that holds a small resize grip.
 * Pressing the mouse on the grip records the pointer position and the window's current size, then
 * registers this window with its RootWindow. The RootWindow then passes every mouse move and the
 * final mouse-up to resize, which sets the table size from those recorded start values. Only the
 * one-argument constructor builds the table and stores the root that the grip needs.
 */
package jp.co.alvilio.gwt.client.resize;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

/**
 * リサイズ可能なウインドウをルート・ウインドウに対して、追加するためのクラス。<br/>
 * このクラスは、CSSファイルでスタイル設定が必要です。<br/>
 * 使い方は次のとおりです。<br/>
 * <code>
 * RootWindow root = new RootWindow(); <br/>
 * ResizableWindow w = new ResizableWindow(root); <br/>
 * Grid grid = new Grid(2, 2); <br/>
 * ... <br/>
 * w.setContent(grid); <br/>
 * w.setPixelSize(250, 250); <br/>
 * root.add(w, 10, 10); <br/>
 * </code>
 */
public class ResizableWindow extends Composite {

	/**
	 * サイズ変更画像。<br/>
	 */
	private class ResizingImage extends Label {
		/**
		 * ドラッグ開始のX座標。
		 */
		private int dragStartX;
		/**
		 * ドラッグ開始のY座標。
		 */
		private int dragStartY;
		/**
		 * 初期サイズ。幅。
		 */
		private int initialWidth;
		/**
		 * 初期サイズ。高さ。
		 */
		private int initialHeight;
		/**
		 * Constructor。
		 */
		public ResizingImage() {
			// Only mouse-down is sunk here; moves and the release are sunk by the RootWindow,
			// which drives the rest of the drag.
			setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
			sinkEvents(Event.ONMOUSEDOWN);
		}
		/**
		 * マウス・ダウンの処理を行う。<br/>
		 * @param event イベント。
		 */
		public void onBrowserEvent(Event event) {
			//マウス・ダウンしたら、自身のドラッグ開始位置と幅と高さをスタートさせてから、
			//自身をリサイズ中のウインドウに設定する。
			Element targetElement = DOM.eventGetTarget(event);
			// Acts only when the grip's own element was pressed, not a child node inside it.
			if(targetElement.equals(getElement())&&Event.ONMOUSEDOWN==DOM.eventGetType(event)){
				// Client coordinates are stored so that resize can subtract them from later event
				// coordinates in the same space.
				dragStartX=DOM.eventGetClientX(event);
				dragStartY=DOM.eventGetClientY(event);
				// Offset size of the whole composite, border cells included, is the base that
				// resize adds deltas to.
				initialWidth=getResizableWindowWidth();
				initialHeight=getResizableWindowHeight();
				// From now on the root forwards mouse events to resize until the button is
				// released.
				root.setResizingWindow(ResizableWindow.this);
			}
		}
	}
	/**
	 * ルート・パネル。<br/>
	 */
	private RootWindow root;
	/**
	 * このウインドウが乗るテーブル。<br/>
	 * 見た目も含めて作り込んだテーブルになっている。<br/>
	 */
	private FlexTable table=new FlexTable();
	/**
	 * サイズ変更画像。<br/>
	 */
	private ResizingImage resizingImage=new ResizingImage();
	/**
	 * コンストラクタ。<br/>
	 */
	public ResizableWindow() {
	}
	/**
	 * コンストラクタ。<br/>
	 * ルート・パネルを指定します。<br/>
	 * また、さっきも書いたように、スタイルの設定も忘れずに。<br/>
	 * @param root ルート・パネル。
	 */
	public ResizableWindow(RootWindow root) {
		// Kept so the grip can register this window with the root on mouse-down.
		this.root=root;
		//まずはテーブルの枠組を作ってから、スタイルを適用する。
		table.setHTML(0, 0, "");
		table.setHTML(0, 1, "");
		table.setHTML(0, 2, "");
		table.setHTML(1, 0, "");
		table.setHTML(1, 1, "");
		table.setHTML(1, 2, "");
		table.setHTML(2, 0, "");
		table.setHTML(2, 1, "");
		table.setHTML(2, 2, "");
		// Zero spacing and padding let the styled border cells meet without gaps.
		table.setCellSpacing(0);
		table.setCellPadding(0);
		// These class names must be defined in the page's CSS, or the frame has no visible border.
		table.getCellFormatter().addStyleName(0, 0, "lodgon-ResizeWindowTopLeft");
		table.getCellFormatter().addStyleName(0, 2, "lodgon-ResizeWindowTopRight");
		table.getCellFormatter().addStyleName(2, 0, "lodgon-ResizeWindowBotLeft");
		table.getCellFormatter().addStyleName(2, 2, "lodgon-ResizeWindowBotRight");
		table.getCellFormatter().addStyleName(0, 1, "lodgon-ResizeWindowTop");
		table.getCellFormatter().addStyleName(1, 0, "lodgon-ResizeWindowLeft");
		table.getCellFormatter().addStyleName(1, 2, "lodgon-ResizeWindowRight");
		table.getCellFormatter().addStyleName(2, 1, "lodgon-ResizeWindowBot");
		table.getCellFormatter().addStyleName(1, 1, "lodgon-ResizeWindowInner");
		// Top alignment keeps short content at the top of the inner cell instead of centred.
		table.getCellFormatter().setVerticalAlignment(1, 1, HasVerticalAlignment.ALIGN_TOP);
		//次はサイズ変更マークを張り付ける。
		table.insertRow(2);
		// insertRow(2) pushes the styled bottom border row down to row 3, so the new row 2 sits
		// between the content and the bottom border; its cells need content before they can be
		// styled.
		table.setHTML(2, 0, "");
		table.setHTML(2, 1, "");
		table.setHTML(2, 2, "");
		//サイズ変更マークにはスタイルを適用。
		//また、配置場所が下段の一部なので、ちょっと変則的ですが、テーブルを切って、さらにWidgetをセットする。
		resizingImage.addStyleName("lodgon-ResizeWindowImage");
		// A one-row nested table at 100% width: the empty left cell takes the spare width and
		// pushes the 10×10 px grip cell to the right edge.
		FlexTable resizingTable=new FlexTable();
		resizingTable.setCellSpacing(0);
		resizingTable.setWidth("100%");
		resizingTable.setHTML(0, 0, "");
		resizingTable.setWidget(0, 1, resizingImage);
		resizingTable.getCellFormatter().setWidth(0, 1, "10px");
		resizingTable.getCellFormatter().setHeight(0, 1, "10px");
		table.setWidget(2, 1, resizingTable);
		// Fixes the grip row at 16px so it stays a thin strip whatever the window height.
		DOM.setStyleAttribute(table.getRowFormatter().getElement(2), "height", "16px");
		// The grip row reuses the side-border and inner classes, so it reads as the lower part of
		// the content area.
		table.getCellFormatter().addStyleName(2, 0, "lodgon-ResizeWindowLeft");
		table.getCellFormatter().addStyleName(2, 1, "lodgon-ResizeWindowInner");
		table.getCellFormatter().addStyleName(2, 2, "lodgon-ResizeWindowRight");
		setWidget(table);
	}
	/**
	 * コンテンツを設定する。<br/>
	 * @param w ウインドウ内がコンテンツ。
	 */
	public void setContent(Widget w) {
		// Replaces any widget already in the content cell.
		table.setWidget(1, 1, w);
	}
	/**
	 * サイズを指定する。<br/>
	 * @param width 幅(ピクセル)。
	 * @param height 高さ(ピクセル)。
	 */
	public void setPixelSize(int width, int height) {
		table.setWidth(width+"px");
		table.setHeight(height+"px");
	}
	/**
	 * リサイズする。<br/>
	 * @param event マウスの座標などが含まれているイベント。
	 */
	public void resize(Event event) {
		//変化分を求める。
		int xDiff=DOM.eventGetClientX(event)-resizingImage.dragStartX;
		int yDiff=DOM.eventGetClientY(event)-resizingImage.dragStartY;
		//変化幅が負であり、かつ変化して最低限度幅より小さくなったら、変化幅を最低限度幅に合わせる。
		if(resizingImage.initialWidth+xDiff<150){
			// Worked example: initial width 250 and start x 400; a move to x 290 gives xDiff -110,
			// and 250-110=140 is below 150, so xDiff becomes -100 and the width stops at 150.
			xDiff=150-resizingImage.initialWidth;
		}
		if(resizingImage.initialHeight+yDiff<100){
			// The same clamp for height, with a minimum of 100 px.
			yDiff=100-resizingImage.initialHeight;
		}
		//上限幅は設けない。
		//変化幅を与えて、サイズ変更する。
		table.setWidth((resizingImage.initialWidth+xDiff)+"px");
		// Size is always computed from the mouse-down values, so the result does not depend on how
		// many move events arrived in between.
		table.setHeight((resizingImage.initialHeight+yDiff)+"px");
	}
	/**
	 * ウインドウ幅を返す。<br/>
	 * @return ウインドウ幅。
	 */
	public int getResizableWindowWidth(){
		return getOffsetWidth();
	}
	/**
	 * ウインドウ高さを返す。<br/>
	 * @return ウインドウ高さ。
	 */
	public int getResizableWindowHeight(){
		return getOffsetHeight();
	}
}
