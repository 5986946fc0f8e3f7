/*
 * Converts horizontal alignment between the three GWT constants and the words or source text that
 * stand for them, and reads or sets a widget's alignment by method name. The conversions
 * themselves run in BaseDelegate's alignConstant and alignSource. Unlike the vertical delegate,
 * makeParmString has no fallback, so a value that is not an alignment yields null.
 */
package jp.co.alvilio.gwt.client.design.delegate;

import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Widget;

/**
 * 水平配置(horizontalAlignment)のデリゲート。配置の文字列("left"やソースの
 * "HasHorizontalAlignment.ALIGN_LEFT")と定数を相互に変換する。変換だけならwidgetはnullでよい。
 */
public class HasHorizontalAlignmentDelegate extends BaseDelegate {
	private String[] props = new String[]{"horizontalAlignment"};
	/**
	 * Matched by index with names, so index 1 pairs ALIGN_CENTER with "center"; reordering one
	 * array without the other breaks both conversions.
	 */
	private Object[] aligns = new Object[]{HasHorizontalAlignment.ALIGN_LEFT, HasHorizontalAlignment.ALIGN_CENTER, HasHorizontalAlignment.ALIGN_RIGHT};
	private String[] names = new String[]{"left", "center", "right"};

	public HasHorizontalAlignmentDelegate(Widget widget) {
		this.widget = widget;
	}

	public String[] getProps() {
		return props;
	}

	public Object exec(String methodName, Object[] parms) {
		if ("getHorizontalAlignment".equals(methodName)) {
			return ((HasHorizontalAlignment)widget).getHorizontalAlignment();
		} else if ("setHorizontalAlignment".equals(methodName)) {
			((HasHorizontalAlignment)widget).setHorizontalAlignment((HasHorizontalAlignment.HorizontalAlignmentConstant)parms[0]);
			// The setter returns the widget, and any other method name falls through to null
			// below.
			return widget;
		}
		return null;
	}

	/**
	 * 配置にあたらない文字列は、受け取ったインスタンスそのものを返す。
	 */
	public Object getParmObj(String parmStr) {
		return alignConstant(parmStr, aligns, names);
	}

	public String makeParmString(Object parm) {
		// A plain word such as "center" is not one of the constants, so this returns null for it.
		return alignSource(parm, aligns, names, "HasHorizontalAlignment");
	}
}
