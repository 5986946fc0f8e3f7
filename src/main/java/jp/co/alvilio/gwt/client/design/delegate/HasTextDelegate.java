/*
 * Reads and sets a widget's text by method name, and gives a newly placed widget its starting
 * look, with the label text taken from the service passed in.
 */
package jp.co.alvilio.gwt.client.design.delegate;

import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Widget;

import jp.co.alvilio.gwt.client.design.WidgetService;

/**
 * テキスト(text)を持つウィジェットのデリゲート。
 */
public class HasTextDelegate extends BaseDelegate {
	private String[] props = new String[]{"text"};
	/**
	 * Supplies the label in setInitStyle, so it must be non-null by the time that runs.
	 */
	private WidgetService service;

	public HasTextDelegate(Widget widget, WidgetService service) {
		this.widget = widget;
		this.service = service;
	}

	public String[] getProps() {
		return props;
	}

	public Object exec(String methodName, Object[] parms) {
		if ("getText".equals(methodName)) {
			return ((HasText)widget).getText();
		} else if ("setText".equals(methodName)) {
			((HasText)widget).setText((String)parms[0]);
			// The setter returns the widget; any other name falls to null below.
			return widget;
		}
		return null;
	}

	/**
	 * 新しいウィジェットはtitleを付け、ListBoxと同じ100pxの幅でサービスの種類名を表示する。
	 */
	public Widget setInitStyle(Widget widget) {
		// The base step runs first, so the width and text set below are applied after it.
		super.setInitStyle(widget);
		widget.setWidth("100px");
		((HasText)widget).setText(service.getLabel());
		return widget;
	}
}
