/*
 * Answers generic property requests by method name through the string switch in exec, and converts
 * between values and their source text with getParmObj and makeParmString. It writes setter lines
 * for generated code, copies properties while checking them against DesignPanel's checkpoint maps,
 * gives new widgets a numbered title, and keeps a design-label control label in any empty
 * container so that the container stays clickable. init must run first, because every method works
 * on the widget and parent stored there.
 */
package jp.co.alvilio.gwt.client.design.delegate;

import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.alvilio.gwt.client.design.DesignPanel;
import jp.co.alvilio.gwt.client.design.Ltext;
import jp.co.alvilio.gwt.client.design.Util;
import jp.co.alvilio.gwt.client.design.WidgetService;
import jp.co.alvilio.gwt.client.design.WidgetServiceFactory;

/**
 * すべてのウィジェットに共通のプロパティ(title、styleName、stylePrimaryName、width、height)を扱うデリゲート。
 * コンテナへの追加・削除などのフックは通常のコンテナの動きをし、TableDelegateが上書きする。
 */
public class BaseDelegate implements Delegate {
	protected Widget widget;
	protected Widget parent;
	/**
	 * This order sets the order of the setter lines and of the property rows.
	 */
	private String[] props = new String[]{"title","styleName","stylePrimaryName","width","height"};
	private Map ltexts = new HashMap();

	public void init(Widget widget, Widget parent) {
		this.widget = widget;
		this.parent = parent;
	}

	public Ltext getLtext(String fst) {
		return (Ltext)ltexts.get(fst);
	}

	public void setLtext(String fst, Ltext ltext) {
		ltexts.put(fst, ltext);
	}

	public String[] getProps() {
		return props;
	}

	public String[] getInnerProps() {
		return getProps();
	}

	/**
	 * Getters return their value and handled setters or add return the widget; any other name
	 * returns null so that WidgetServiceBase.exec tries the next delegate.
	 */
	public Object exec(String methodName, Object[] parms) {
		if ("getTitle".equals(methodName)) {
			return widget.getTitle();
		} else if ("getStyleName".equals(methodName)) {
			return widget.getStyleName();
		} else if ("getStylePrimaryName".equals(methodName)) {
			return widget.getStylePrimaryName();
		} else if ("getWidth".equals(methodName)) {
			return Util.getWidth(widget);
		} else if ("getHeight".equals(methodName)) {
			return Util.getHeight(widget);
		} else if ("setTitle".equals(methodName)) {
			// Setters cast parms[0] to String, so an argument of another type throws
			// ClassCastException.
			widget.setTitle((String)parms[0]);
		} else if ("setStyleName".equals(methodName)) {
			widget.setStyleName((String)parms[0]);
		} else if ("setStylePrimaryName".equals(methodName)) {
			// 空の名前は無視する(既存のスタイルを消さない)
			if (parms[0] != null && !"".equals(parms[0])) {
				widget.setStylePrimaryName((String)parms[0]);
			}
		} else if ("setWidth".equals(methodName)) {
			widget.setWidth((String)parms[0]);
		} else if ("setHeight".equals(methodName)) {
			widget.setHeight((String)parms[0]);
		} else if ("add".equals(methodName)) {
			addWidget((Widget)parms[0]);
		} else {
			return null;
		}
		return widget;
	}

	public Object getParmObj(String parmStr) {
		// Returning parmStr itself tells WidgetServiceBase.toParm that no conversion happened.
		return parmStr;
	}

	/**
	 * 文字列は引用符で囲み(\、"、改行はエスケープ)、数値などはそのまま書く。
	 */
	public String makeParmString(Object parm) {
		// Null stays null, so makeSetterCode skips it.
		if (parm == null) {
			return null;
		}
		if (!(parm instanceof String)) {
			return parm.toString();
		}
		String s = (String)parm;
		StringBuffer sb = new StringBuffer("\"");
		// Only backslash, double quote and newline are escaped; every other character, a tab
		// included, is copied as it is.
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\n') {
				sb.append("\\n");
			} else {
				if (c == '\\' || c == '"') {
					sb.append('\\');
				}
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	/**
	 * 配置の文字列(names[i]、またはソースの"～.ALIGN_"+大文字のnames[i])に当たる定数。
	 * 当たらなければparmStrそのものを返す。
	 */
	protected Object alignConstant(String parmStr, Object[] aligns, String[] names) {
		for (int i = 0; i < aligns.length; i++) {
			// Example: with the name "left", both "left" and "HasHorizontalAlignment.ALIGN_LEFT"
			// match; String.valueOf keeps a null parmStr from throwing.
			if (names[i].equals(parmStr) || String.valueOf(parmStr).endsWith(".ALIGN_" + names[i].toUpperCase())) {
				return aligns[i];
			}
		}
		return parmStr;
	}

	/**
	 * 配置の定数のソースでの書き方(例: HasHorizontalAlignment.ALIGN_LEFT)。定数でなければnull。
	 */
	protected String alignSource(Object parm, Object[] aligns, String[] names, String type) {
		for (int i = 0; i < aligns.length; i++) {
			// Constants are compared by identity.
			if (aligns[i] == parm) {
				return type + ".ALIGN_" + names[i].toUpperCase();
			}
		}
		return null;
	}

	/**
	 * getProps()の各プロパティのsetter文を追加する。値が空のものは書かない。
	 */
	public void makeSetterCode(Widget dest, List[] ctorCodeList, String name, String className, String debugMode, String rpcName, Map variableMap) {
		String[] props = getProps();
		for (int i = 0; i < props.length; i++) {
			// Values are read through this delegate's exec, so an unset width renders as "" and
			// writes no setWidth line.
			String s = makeParmString(exec(Util.makeGetterName(props[i]), new Object[0]));
			if (s != null && !"".equals(s) && !"\"\"".equals(s)) {
				ctorCodeList[1].add(name + "." + Util.makeSetterName(props[i]) + "(" + s + ");");
			}
		}
	}

	/**
	 * fromのgetProps()の値をこのウィジェットに写す。前回のチェックポイントの値(CPMap1)と違えば
	 * cloneSameを落とし、今回の値をCPMap2に記録する。
	 */
	public Widget shallowCopy(Widget from) {
		DesignPanel dp = DesignPanel.getInstance();
		// Values are read through from's whole service chain but written through this delegate
		// alone.
		WidgetService fromService = WidgetServiceFactory.getService(from);
		String[] props = getProps();
		for (int i = 0; i < props.length; i++) {
			Object o = fromService.exec(Util.makeGetterName(props[i]), new Object[0]);
			exec(Util.makeSetterName(props[i]), new Object[]{o});
			// Example key: "hp1width". A missing or different checkpoint value clears cloneSame,
			// while CPMap2 always receives the new value.
			Object oc = dp.getCPMap1().get(from.getTitle() + props[i]);
			if (oc == null || !oc.equals(Util.nullSafe(o))) {
				dp.setCloneSame(false);
			}
			dp.getCPMap2().put(from.getTitle() + props[i], Util.nullSafe(o));
		}
		return widget;
	}

	/**
	 * 新しいウィジェットのtitleを「タグ+種類ごとの通し番号」にする(例: ft1)。
	 */
	public Widget setInitStyle(Widget widget) {
		// The widget must have a service, otherwise getTag is called on null.
		String tag = WidgetServiceFactory.getService(widget).getTag();
		Map cnts = DesignPanel.getInstance().getWidetCnts();
		// Counts are kept per tag in DesignPanel: the first table gets ft1 and the next ft2.
		int cnt = cnts.containsKey(tag) ? ((Integer)cnts.get(tag)).intValue() + 1 : 1;
		cnts.put(tag, Integer.valueOf(cnt));
		widget.setTitle(tag + cnt);
		keepCtlLabel(widget);
		return widget;
	}

	/**
	 * 空のコンテナ(テーブルと土台のパネルを除く)には、クリックできるようにコントロールラベルを置く。
	 */
	public static void keepCtlLabel(Widget container) {
		// Only a container with no children gets a label; it also needs a service, since the label
		// text is its getLabel.
		if (container instanceof HasWidgets && !(container instanceof FlexTable)
				&& !DesignPanel.BaseTitle.equals(container.getTitle())
				&& !((HasWidgets)container).iterator().hasNext()) {
			Label label = new Label(WidgetServiceFactory.getService(container).getLabel());
			label.setStyleName("design-label");
			((HasWidgets)container).add(label);
		}
	}

	/**
	 * コントロールラベルは外してから追加する。SimplePanelは中身を置き換える。
	 */
	public void addWidget(Widget widget) {
		// A SimplePanel holds one widget, so setWidget drops its previous content, the control
		// label included.
		if (this.widget instanceof SimplePanel) {
			((SimplePanel)this.widget).setWidget(widget);
			return;
		}
		HasWidgets hw = (HasWidgets)this.widget;
		Iterator it = hw.iterator();
		// Only the first child is checked, because the control label is added only to an empty
		// container.
		if (it.hasNext()) {
			Widget first = (Widget)it.next();
			if (Util.isCtlLabel(first)) {
				hw.remove(first);
			}
		}
		hw.add(widget);
	}

	public void removeWidget(Widget widget) {
		((HasWidgets)this.widget).remove(widget);
		// Removing the last child brings the control label back.
		keepCtlLabel(this.widget);
	}

	public String getAddCode(Widget widget, List[] codeList, String parentName, String objName, Map variableMap) {
		return getAddCode(widget, parentName, objName);
	}

	public String getAddCode(Widget widget, String parentFiledName, String fieldName) {
		// Example: parent hp_1 and field tb_2 give "hp_1.add(tb_2);".
		return parentFiledName + ".add(" + fieldName + ");";
	}

	/**
	 * 通常のコンテナは追加位置(セル)を持たないので、クリック位置は記録しない。
	 */
	public void setClickEvent(Event event) {
	}

	/**
	 * 通常のコンテナは追加位置を持たないので、addWidgetは末尾に追加する。
	 */
	public void setTargetInfo(Widget parent, Widget child) {
	}

	/**
	 * 独自のメニューはない(nullのとき、サービスが標準のメニューを作る)。
	 */
	public PopupPanel makeBar() {
		return null;
	}

	public boolean isAddable() {
		// A widget that is not HasWidgets makes WidgetServiceBase.isAddable false.
		return widget instanceof HasWidgets;
	}

	public boolean isAddableToParent() {
		return true;
	}

	public boolean isRemovableToParent() {
		return true;
	}

	public boolean isClickResize() {
		return true;
	}
}
