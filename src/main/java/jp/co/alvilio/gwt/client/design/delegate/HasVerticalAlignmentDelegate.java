package jp.co.alvilio.gwt.client.design.delegate;

import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Widget;

/**
 * 垂直配置(verticalAlignment)のデリゲート。配置の文字列("top"やソースの
 * "HasVerticalAlignment.ALIGN_TOP")と定数を相互に変換する。変換だけならwidgetはnullでよい。
 */
public class HasVerticalAlignmentDelegate extends BaseDelegate {
	private String[] props = new String[]{"verticalAlignment"};
	private HasVerticalAlignment.VerticalAlignmentConstant[] aligns = new HasVerticalAlignment.VerticalAlignmentConstant[]{
			HasVerticalAlignment.ALIGN_TOP, HasVerticalAlignment.ALIGN_MIDDLE, HasVerticalAlignment.ALIGN_BOTTOM};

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
		for (int i = 0; i < aligns.length; i++) {
			String align = aligns[i].getVerticalAlignString();
			if (align.equals(parmStr) || String.valueOf(parmStr).endsWith(".ALIGN_" + align.toUpperCase())) {
				return aligns[i];
			}
		}
		return parmStr;
	}

	/**
	 * 垂直配置以外の値(スタイル名や幅など)は文字列・数値として書く。
	 */
	public String makeParmString(Object parm) {
		for (int i = 0; i < aligns.length; i++) {
			if (aligns[i] == parm) {
				return "HasVerticalAlignment.ALIGN_" + aligns[i].getVerticalAlignString().toUpperCase();
			}
		}
		return super.makeParmString(parm);
	}
}
