/*
 * Maps a widget to the service that edits it, and builds the list of services for the add menu.
 * getService tests the widget's concrete type in a fixed order and hands the chosen service the
 * widget's current parent. makeServiceList hands one given widget and parent to one service of
 * each kind.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TextBoxBase;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>起動時にWidgetServiceFactoryに設定されるファクトリー。ウィジェットの型でサービスを選ぶ。</p>
 */
public class DefaultFactoryImp implements Factory {

	/**
	 * 編集モードのTextAreaもTextBoxBaseとしてサービスを持つ。対象外の型とnullにはnullを返す。
	 */
	public WidgetService getService(Widget widget) {
		if (widget == null) {
			return null;
		}
		Widget parent = widget.getParent();
		// The first matching instanceof branch wins, so a widget that is an instance of more than
		// one listed type gets the earlier branch's service.
		if (widget instanceof FlexTable) {
			return new WidgetServiceFT(widget, parent);
		} else if (widget instanceof HorizontalPanel) {
			return new WidgetServiceHP(widget, parent);
		} else if (widget instanceof VerticalPanel) {
			return new WidgetServiceVP(widget, parent);
		} else if (widget instanceof SimplePanel) {
			return new WidgetServiceSP(widget, parent);
		} else if (widget instanceof TextBoxBase) {
			return new WidgetServiceTB(widget, parent);
		} else if (widget instanceof ListBox) {
			return new WidgetServiceLTB(widget, parent);
		}
		// Labels and every other unlisted type get null, which Util.isAddable and
		// PropDialog.addTarget check for before going on.
		return null;
	}

	/**
	 * 追加メニューの順に、追加できる種類のサービスを一つずつ作る。
	 */
	public List makeServiceList(Widget widget, Widget parent) {
		// The list always holds six services, all built on the same widget and parent.
		List list = new ArrayList();
		list.add(new WidgetServiceHP(widget, parent));
		list.add(new WidgetServiceVP(widget, parent));
		list.add(new WidgetServiceSP(widget, parent));
		list.add(new WidgetServiceTB(widget, parent));
		list.add(new WidgetServiceLTB(widget, parent));
		list.add(new WidgetServiceFT(widget, parent));
		return list;
	}
}
