/*
 * Static helpers shared by the designer: splitting strings, building accessor names, reading style
 * values from elements, checking FlexTable cells and control labels, and putting a new widget
 * where an old one stood. isAddable and getVerticalAlign go through the service and delegate
 * classes instead of reading the widget directly.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.InsertPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import jp.co.alvilio.gwt.client.design.delegate.HasVerticalAlignmentDelegate;

/**
 * デザイナー共通のユーティリティ(すべてstatic)。
 */
public class Util {

	/**
	 * 文字列を文字chで区切ったリストを返す。
	 */
	public static List devideStr(String str, int ch) {
		// Example: "a,b" gives ["a","b"], "a," gives ["a",""], and an empty string gives [""], so
		// the list is never empty.
		List list = new ArrayList();
		int start = 0;
		for (int i = str.indexOf(ch); i != -1; i = str.indexOf(ch, start)) {
			list.add(str.substring(start, i));
			start = i + 1;
		}
		list.add(str.substring(start));
		return list;
	}

	/**
	 * ドキュメント内の全スタイルシートの全ルールのセレクタをカンマでつないで返す。
	 */
	public static native String getSelectorTexts()/*-{
		var texts = [];
		for (var i = 0; i < $doc.styleSheets.length; i++) {
			var rules = $doc.styleSheets[i].cssRules || $doc.styleSheets[i].rules;
			for (var j = 0; j < rules.length; j++) {
				if (rules[j].selectorText) {
					texts.push(rules[j].selectorText);
				}
			}
		}
		return texts.join(",");
	}-*/;

	public static void setSpacing(HorizontalPanel hp, int spacing) {
		hp.setSpacing(spacing);
	}

	/**
	 * 空のコンテナに置くコントロールラベル(design-labelのLabel)か。
	 */
	public static boolean isCtlLabel(Widget widget) {
		// Matches only when design-label is the whole style name; a label with any extra style
		// name fails.
		return widget instanceof Label && "design-label".equals(widget.getStyleName());
	}

	/**
	 * ウィジェットに追加できるサービスがあり、デザインパネルが追加を受け付ける状態か。
	 */
	public static boolean isAddable(Widget widget) {
		WidgetService ws = WidgetServiceFactory.getService(widget);
		// Needs a service, the service's own consent, and the design panel's consent.
		return ws != null && ws.isAddable() && DesignPanel.getInstance().isAddable();
	}

	/**
	 * テーブルのセルがウィジェットを保持しているか。
	 */
	public static boolean isWidget(FlexTable table, int row, int col) {
		// Bounds are checked first, so a row or column past the table's end gives false instead of
		// reaching getWidget.
		return row < table.getRowCount() && col < table.getCellCount(row)
				&& table.getWidget(row, col) != null;
	}

	/**
	 * 親の中のoldの位置(FlexTableは同じセル、パネルは同じ順番)にneuを置く。
	 */
	public static void resetToParent(Widget old, Widget parent, Widget neu) {
		// Only the first cell holding old is replaced; if old is absent, or the parent is of
		// another kind, nothing changes.
		if (parent instanceof FlexTable) {
			FlexTable table = (FlexTable)parent;
			for (int i = 0; i < table.getRowCount(); i++) {
				for (int j = 0; j < table.getCellCount(i); j++) {
					if (table.getWidget(i, j) == old) {
						table.setWidget(i, j, neu);
						return;
					}
				}
			}
		} else if (parent instanceof SimplePanel) {
			((SimplePanel)parent).setWidget(neu);
		} else if (parent instanceof InsertPanel) {
			InsertPanel panel = (InsertPanel)parent;
			// The index is read before old is removed, so neu goes into old's slot.
			int index = panel.getWidgetIndex(old);
			((HasWidgets)parent).remove(old);
			panel.insert(neu, index);
		}
	}

	/**
	 * 要素のstyleの幅。未設定なら""。
	 */
	public static String getWidth(Widget widget) {
		return DOM.getStyleAttribute(widget.getElement(), "width");
	}

	public static String getHeight(Widget widget) {
		return DOM.getStyleAttribute(widget.getElement(), "height");
	}

	/**
	 * サーブレット(openFile、getFile)が応答するURL。ホストページのベースURL。
	 */
	public static String getServerContextURL() {
		return GWT.getHostPageBaseURL();
	}

	/**
	 * 要素のvertical-alignスタイルの定数。該当しなければnull。
	 */
	public static HasVerticalAlignment.VerticalAlignmentConstant getVerticalAlign(Element element) {
		Object o = new HasVerticalAlignmentDelegate(null).getParmObj(DOM.getStyleAttribute(element, "verticalAlign"));
		if (o instanceof HasVerticalAlignment.VerticalAlignmentConstant) {
			return (HasVerticalAlignment.VerticalAlignmentConstant)o;
		}
		return null;
	}

	/**
	 * Example: " 12 " gives 12; null or non-numeric text throws.
	 */
	public static int safeParse(Object o) {
		if (o instanceof Integer) {
			return ((Integer)o).intValue();
		}
		return Integer.parseInt(o.toString().trim());
	}

	/**
	 * Example: "width" gives "setWidth"; an empty name throws, because substring(0, 1) is out of
	 * range.
	 */
	public static String makeSetterName(String name) {
		return "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
	}

	public static String makeGetterName(String name) {
		return "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
	}

	/**
	 * Null becomes an empty string, so property maps and the comparisons made on them hold no
	 * null.
	 */
	public static String nullSafe(Object o) {
		if (o == null) {
			return "";
		}
		return o.toString();
	}
}
