/*
 * Shared engine of the widget services: it keeps the edited widget, its parent and an ordered
 * chain of delegates, and answers each request by walking that chain. Lookups such as exec,
 * argument conversion and menus take the first delegate that answers. Property lists and maps
 * merge all delegates in order, yes/no questions need every delegate to agree, and structural
 * calls go to the last delegate. It also writes generated source lines into the caller's lists and
 * copies widgets for cloning, recording the compared values in DesignPanel's checkpoint maps.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.alvilio.gwt.client.design.delegate.BaseDelegate;

/**
 * WidgetServiceの共通部分。プロパティや生成コードはdelegatesに問い合わせる。
 * delegatesの先頭はBaseDelegateで、サブクラスは自分のデリゲートを足してからinitを呼び直す。
 * 追加・削除などの構造の操作は最後のデリゲート(テーブルならTableDelegate)が行う。
 */
public abstract class WidgetServiceBase implements WidgetService {
	protected Widget widget;
	protected Widget parent;
	/**
	 * Delegates added after init hold no widget until init runs again.
	 */
	protected List delegates = new ArrayList();

	public WidgetServiceBase(Widget widget, Widget parent) {
		delegates.add(new BaseDelegate());
		init(widget, parent);
	}

	protected void init(Widget widget, Widget parent) {
		this.widget = widget;
		this.parent = parent;
		for (Iterator it = delegates.iterator(); it.hasNext();) {
			((BaseDelegate)it.next()).init(widget, parent);
		}
	}

	private BaseDelegate structureDelegate() {
		// With only BaseDelegate in the chain, it is also the structure delegate, so plain
		// containers use its add and remove.
		return (BaseDelegate)delegates.get(delegates.size() - 1);
	}

	public Widget getParent() {
		return parent;
	}

	/**
	 * 最初にnull以外を返したデリゲートの答え。
	 */
	public Object exec(String methodName, Object[] methodParams) {
		// A delegate returns null for a name it does not handle, so the next one is tried; a
		// handled setter returns the widget and ends the walk.
		for (Iterator it = delegates.iterator(); it.hasNext();) {
			Object o = ((BaseDelegate)it.next()).exec(methodName, methodParams);
			if (o != null) {
				return o;
			}
		}
		return null;
	}

	/**
	 * makeFromStringの一行(例: setWidth("100px");)を実行する。引用符の文字列はそのまま、
	 * variableMapにある名前はそのウィジェット、それ以外はデリゲートのgetParmObjで引数にする。
	 */
	public Object execByString(String methodCall, Map variableMap) {
		// Example: setWidth("100px"); gives the name setWidth and the literal 100px, while
		// add(hp_1); looks up hp_1 in variableMap.
		int open = methodCall.indexOf('(');
		String args = methodCall.substring(open + 1, methodCall.lastIndexOf(')'));
		List parms = new ArrayList();
		StringBuffer sb = new StringBuffer();
		boolean inQuote = false;
		boolean quoted = false;
		for (int i = 0; i < args.length(); i++) {
			char c = args.charAt(i);
			// Inside quotes a backslash takes the next character literally, and \n becomes a
			// newline, which reverses BaseDelegate.makeParmString.
			if (inQuote && c == '\\') {
				c = args.charAt(++i);
				sb.append(c == 'n' ? '\n' : c);
			} else if (c == '"') {
				inQuote = !inQuote;
				// quoted keeps even "" as a literal empty string instead of sending it to a
				// lookup.
				quoted = true;
			} else if (c == ',' && !inQuote) {
				parms.add(toParm(sb.toString(), quoted, variableMap));
				sb = new StringBuffer();
				quoted = false;
			} else if (inQuote || c != ' ') {
				sb.append(c);
			}
		}
		if (args.trim().length() > 0) {
			parms.add(toParm(sb.toString(), quoted, variableMap));
		}
		return exec(methodCall.substring(0, open).trim(), parms.toArray());
	}

	private Object toParm(String s, boolean quoted, Map map) {
		if (quoted) {
			return s;
		} else if (map.containsKey(s)) {
			return map.get(s);
		}
		for (Iterator it = delegates.iterator(); it.hasNext();) {
			Object o = ((BaseDelegate)it.next()).getParmObj(s);
			// Returning the same String object means no conversion, so identity marks a conversion
			// and the first delegate that converts wins.
			if (o != s) {
				return o;
			}
		}
		return s;
	}

	/**
	 * ctorがこの種類のコンストラクタ呼び出し(例: "HorizontalPanel();")なら新しいウィジェットを返す。
	 */
	public Widget getInstance(String ctor, Map props) {
		// For WidgetServiceFT the ctor must be exactly "FlexTable();", because the match is on the
		// whole text.
		if (!getInstanceString().equals(" = new " + ctor)) {
			return null;
		}
		Widget w = getInstance();
		BaseDelegate.keepCtlLabel(w);
		return w;
	}

	/**
	 * 宣言、インスタンス化、setter、親への追加の行を足す。名前はwidgetsrcMapで一度だけ「タグ_番号」と決める。
	 */
	public List[] makeSource(List[] sourceParams, Map widgetsrcMap) {
		// A widget already named keeps its name, and a new one takes the lowest free number: with
		// ft_1 and ft_3 taken, a new table gets ft_2.
		String name = (String)widgetsrcMap.get(widget);
		if (name == null) {
			int n = 1;
			while (widgetsrcMap.containsValue(getTag() + "_" + n)) {
				n++;
			}
			name = getTag() + "_" + n;
			widgetsrcMap.put(widget, name);
		}
		// sourceParams[0] collects field declarations and sourceParams[1] collects statements, and
		// every delegate then adds its setter lines.
		sourceParams[0].add(getFieldString() + name + ";");
		sourceParams[1].add(name + getInstanceString());
		for (Iterator it = delegates.iterator(); it.hasNext();) {
			((BaseDelegate)it.next()).makeSetterCode(widget, sourceParams, name, getLabel(), "", "", widgetsrcMap);
		}
		WidgetService parentService = WidgetServiceFactory.getService(parent);
		String parentName = (String)widgetsrcMap.get(parent);
		// The add line is written only if the parent already has a name, so parents must be
		// processed before their children.
		if (parentService != null && parentName != null) {
			sourceParams[1].add(parentService.getAddCode(widget, sourceParams, parentName, name, widgetsrcMap));
		}
		return sourceParams;
	}

	/**
	 * デリゲートのメニューがあればそれを、なければ「add」(追加できるとき)と標準のメニューを出す。
	 */
	public PopupPanel makeBar() {
		for (Iterator it = delegates.iterator(); it.hasNext();) {
			PopupPanel pop = ((BaseDelegate)it.next()).makeBar();
			if (pop != null) {
				return pop;
			}
		}
		DesignPanel dp = DesignPanel.getInstance();
		MenuBar bar = new MenuBar(true);
		if (Util.isAddable(widget)) {
			bar.addItem("add", dp.getAddBar());
		}
		bar = dp.addStandardBar(bar, widget);
		PopupPanel pop = new PopupPanel(true);
		pop.add(bar);
		return pop;
	}

	public Widget setInitStyle(Widget widget) {
		// Only the BaseDelegate at index 0 sets the first title; WidgetServiceFT overrides this to
		// use its table delegate.
		return ((BaseDelegate)delegates.get(0)).setInitStyle(widget);
	}

	public Widget addWidget(Widget widget) {
		structureDelegate().addWidget(widget);
		return widget;
	}

	/**
	 * getParent then returns the new parent, while the delegates keep the one given at init.
	 */
	public void onAdd(Widget parent) {
		this.parent = parent;
	}

	public void setClickEvent(Event event) {
		structureDelegate().setClickEvent(event);
	}

	public void removeWidget(Widget widget) {
		structureDelegate().removeWidget(widget);
	}

	public String getAddCode(Widget src, List[] codeList, String parentName, String objName, Map variableMap) {
		return structureDelegate().getAddCode(src, codeList, parentName, objName, variableMap);
	}

	/**
	 * 同じ種類の新しいウィジェットに、新しいウィジェットのサービスを通してプロパティと子を写す。
	 */
	public Widget getClone() {
		Widget clone = getInstance();
		// The clone's own service drives the copy, so its delegates pull values out of this
		// widget.
		WidgetServiceFactory.getService(clone).shallowCopy(widget);
		return clone;
	}

	/**
	 * テーブルの子はTableDelegateがセルごとに写し、通常のコンテナは子を順に複製して追加する。
	 * 子の数もプロパティと同じくCPMap1と比べ、CPMap2に記録する。
	 */
	public Widget shallowCopy(Widget from) {
		for (Iterator it = delegates.iterator(); it.hasNext();) {
			((BaseDelegate)it.next()).shallowCopy(from);
		}
		// FlexTable cells are copied by TableDelegate; children without a service are neither
		// cloned nor counted.
		if (from instanceof HasWidgets && !(from instanceof FlexTable)) {
			int count = 0;
			for (Iterator it = ((HasWidgets)from).iterator(); it.hasNext();) {
				WidgetService ws = WidgetServiceFactory.getService((Widget)it.next());
				if (ws != null) {
					addWidget(ws.getClone());
					count++;
				}
			}
			BaseDelegate.keepCtlLabel(widget);
			DesignPanel dp = DesignPanel.getInstance();
			// Example key: "hp1children". A count that differs from CPMap1, or a missing entry,
			// clears cloneSame.
			String key = from.getTitle() + "children";
			if (!String.valueOf(count).equals(dp.getCPMap1().get(key))) {
				dp.setCloneSame(false);
			}
			dp.getCPMap2().put(key, String.valueOf(count));
		}
		return widget;
	}

	public void setTargetInfo(Widget target, Widget addInfo) {
		structureDelegate().setTargetInfo(target, addInfo);
	}

	public boolean isAddable() {
		return allDelegates(0);
	}

	public boolean isClickResize() {
		return allDelegates(1);
	}

	public boolean isAddableToParent() {
		return allDelegates(2);
	}

	public boolean isRemovableToParent() {
		return allDelegates(3);
	}

	/**
	 * すべてのデリゲートが可と答えるか(0:isAddable 1:isClickResize 2:isAddableToParent 3:isRemovableToParent)。
	 */
	private boolean allDelegates(int question) {
		for (Iterator it = delegates.iterator(); it.hasNext();) {
			BaseDelegate d = (BaseDelegate)it.next();
			// Every answer is computed for each delegate, even though only one is used.
			boolean[] answers = new boolean[]{d.isAddable(), d.isClickResize(), d.isAddableToParent(), d.isRemovableToParent()};
			if (!answers[question]) {
				return false;
			}
		}
		return true;
	}

	public List getProps() {
		return propNames(false);
	}

	public List getInnerProps() {
		return propNames(true);
	}

	private List propNames(boolean inner) {
		List list = new ArrayList();
		for (Iterator it = delegates.iterator(); it.hasNext();) {
			BaseDelegate d = (BaseDelegate)it.next();
			list.addAll(Arrays.asList(inner ? d.getInnerProps() : d.getProps()));
		}
		return list;
	}

	/**
	 * プロパティ名から、ソースに書くときの値(文字列は引用符なし)へのマップ。
	 */
	public Map getPropMap() {
		// LinkedHashMap keeps delegate and property order for PropDialog's rows; a repeated name
		// keeps its first position but takes the later value.
		Map map = new LinkedHashMap();
		for (Iterator it = delegates.iterator(); it.hasNext();) {
			BaseDelegate d = (BaseDelegate)it.next();
			String[] props = d.getProps();
			for (int i = 0; i < props.length; i++) {
				// Each value is read through that delegate's own exec, not through the chain: an
				// Integer 3 becomes "3" and null becomes "".
				Object o = d.exec(Util.makeGetterName(props[i]), new Object[0]);
				map.put(props[i], Util.nullSafe(o instanceof String ? o : d.makeParmString(o)));
			}
		}
		return map;
	}

	/**
	 * マップにあるプロパティだけを、デリゲートのgetParmObjで値にしてセットする。
	 */
	public void setPropMap(Map props) {
		for (Iterator it = delegates.iterator(); it.hasNext();) {
			BaseDelegate d = (BaseDelegate)it.next();
			String[] names = d.getProps();
			for (int i = 0; i < names.length; i++) {
				// Only the keys present are set, each value converted by the same delegate's
				// getParmObj before its setter runs.
				if (props.containsKey(names[i])) {
					d.exec(Util.makeSetterName(names[i]), new Object[]{d.getParmObj((String)props.get(names[i]))});
				}
			}
		}
	}
}
