/*
 * Converts vertical alignment between the three GWT constants and the words or source text that
 * stand for them, and reads or sets a widget's alignment by method name. When a value is not a
 * vertical alignment, makeParmString hands it to BaseDelegate, so the delegate can also write
 * plain values such as widths.
 */
package jp.co.alvilio.gwt.client.design.delegate;

import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Widget;

/**
 * 垂直配置(verticalAlignment)のデリゲート。配置の文字列("top"やソースの
 * "HasVerticalAlignment.ALIGN_TOP")と定数を相互に変換する。変換だけならwidgetはnullでよい。
 */
public class HasVerticalAlignmentDelegate extends BaseDelegate {
	private String[] props = new String[]{"verticalAlignment"};
	/**
	 * Matched by index with names, so index 2 pairs ALIGN_BOTTOM with "bottom"; the two arrays
	 * must keep the same order.
	 */
	private Object[] aligns = new Object[]{HasVerticalAlignment.ALIGN_TOP, HasVerticalAlignment.ALIGN_MIDDLE, HasVerticalAlignment.ALIGN_BOTTOM};
	private String[] names = new String[]{"top", "middle", "bottom"};

	public HasVerticalAlignmentDelegate(Widget widget) {
		this.widget = widget;
	}

	public String[] getProps() {
		return props;
	}

	public Object exec(String methodName, Object[] parms) {
		if ("getVerticalAlignment".equals(methodName)) {
			return ((HasVerticalAlignment)widget).getVerticalAlignment();
		} else if ("setVerticalAlignment".equals(methodName)) {
			((HasVerticalAlignment)widget).setVerticalAlignment((HasVerticalAlignment.VerticalAlignmentConstant)parms[0]);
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

	/**
	 * 垂直配置以外の値(スタイル名や幅など)は文字列・数値として書く。
	 */
	public String makeParmString(Object parm) {
		// A null here means the value is not one of the three constants.
		String s = alignSource(parm, aligns, names, "HasVerticalAlignment");
		// For example "10px" gets null from alignSource and becomes "\"10px\"" through the base
		// class, while 3 becomes "3".
		return s != null ? s : super.makeParmString(parm);
	}
}
