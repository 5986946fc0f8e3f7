package jp.co.alvilio.gwt.client.design.delegate;

import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Widget;

/**
 * 水平配置(horizontalAlignment)のデリゲート。配置の文字列("left"やソースの
 * "HasHorizontalAlignment.ALIGN_LEFT")と定数を相互に変換する。変換だけならwidgetはnullでよい。
 */
public class HasHorizontalAlignmentDelegate extends BaseDelegate {
	private String[] props = new String[]{"horizontalAlignment"};
	private HasHorizontalAlignment.HorizontalAlignmentConstant[] aligns = new HasHorizontalAlignment.HorizontalAlignmentConstant[]{
			HasHorizontalAlignment.ALIGN_LEFT, HasHorizontalAlignment.ALIGN_CENTER, HasHorizontalAlignment.ALIGN_RIGHT};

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
			return widget;
		}
		return null;
	}

	/**
	 * 配置にあたらない文字列は、受け取ったインスタンスそのものを返す。
	 */
	public Object getParmObj(String parmStr) {
		for (int i = 0; i < aligns.length; i++) {
			String align = aligns[i].getTextAlignString();
			if (align.equals(parmStr) || String.valueOf(parmStr).endsWith(".ALIGN_" + align.toUpperCase())) {
				return aligns[i];
			}
		}
		return parmStr;
	}

	public String makeParmString(Object parm) {
		for (int i = 0; i < aligns.length; i++) {
			if (aligns[i] == parm) {
				return "HasHorizontalAlignment.ALIGN_" + aligns[i].getTextAlignString().toUpperCase();
			}
		}
		return null;
	}
}
