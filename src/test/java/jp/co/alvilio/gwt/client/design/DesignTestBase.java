package jp.co.alvilio.gwt.client.design;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.ButtonElement;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.alvilio.gwt.client.Designer;

/**
 * Drives the designer page as a user does: right mousedowns and clicks dispatched on elements,
 * the menu's commands and the dialogs' own buttons.
 */
public abstract class DesignTestBase extends GWTTestCase {
	protected DesignPanel dp;

	public String getModuleName() {
		return "jp.co.alvilio.gwt.DesignerTest";
	}

	protected void gwtSetUp() {
		dp = DesignPanel.getInstance();
		// GWTTestCase replaces the module's entry point: start the designer as the page does.
		if (dp.getParent() == null) {
			new Designer().onModuleLoad();
		}
		List popups = new ArrayList();
		for (Iterator it = RootPanel.get().iterator(); it.hasNext();) {
			Object w = it.next();
			if (w instanceof PopupPanel) {
				popups.add(w);
			}
		}
		for (Iterator it = popups.iterator(); it.hasNext();) {
			((PopupPanel)it.next()).hide();
		}
		dp.getBasePanel().clear();
		dp.udStack.clear();
		dp.rdStack.clear();
		dp.copy = null;
		dp.styleRules = "";
		recordAlerts();
	}

	protected static void rightClick(Element e) {
		e.dispatchEvent(Document.get().createMouseDownEvent(0, 0, 0, 0, 0, false, false, false, false, NativeEvent.BUTTON_RIGHT));
	}

	protected static void click(Element e) {
		e.dispatchEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
	}

	/**
	 * Right-clicks the container, then runs the add menu's item for the kind of service.
	 */
	protected Widget add(Widget container, WidgetService kind) {
		rightClick(container.getElement());
		dp.new Add(kind).execute();
		return last(container);
	}

	/**
	 * The last child with a service (control labels left out).
	 */
	protected static Widget last(Widget container) {
		Widget last = null;
		for (Iterator it = ((HasWidgets)container).iterator(); it.hasNext();) {
			Widget w = (Widget)it.next();
			if (WidgetServiceFactory.getService(w) != null) {
				last = w;
			}
		}
		return last;
	}

	/**
	 * Clicks the item of the open context menu. MenuBar runs the item's command once the event
	 * is done, so the test goes on in later().
	 */
	protected void menu(String item) {
		NodeList cells = dp.getPop().getElement().getElementsByTagName("td");
		for (int i = 0; i < cells.getLength(); i++) {
			Element td = (Element)cells.getItem(i);
			if (td.getClassName().startsWith("gwt-MenuItem") && item.equals(td.getInnerText())) {
				click(td);
				return;
			}
		}
		fail("no menu item " + item);
	}

	protected void later(Command command) {
		delayTestFinish(20000);
		Scheduler.get().scheduleDeferred(command);
	}

	/**
	 * The first element below root whose class names include className.
	 */
	protected static Element byClass(Element root, String className) {
		NodeList all = root.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element)all.getItem(i);
			if (e.getClassName().indexOf(className) != -1) {
				return e;
			}
		}
		fail("no element " + className);
		return null;
	}

	/**
	 * Source text with the running numbers of the names left out.
	 */
	protected static String withoutNumbers(String source) {
		return source.replaceAll("([a-z]+)_[0-9]+", "$1_N");
	}

	/**
	 * Clicks the last button on the page with that text (the newest dialog's).
	 */
	protected static void clickButton(String text) {
		NodeList buttons = Document.get().getElementsByTagName("button");
		for (int i = buttons.getLength() - 1; i >= 0; i--) {
			ButtonElement b = (ButtonElement)buttons.getItem(i);
			if (text.equals(b.getInnerText())) {
				b.click();
				return;
			}
		}
		fail("no button " + text);
	}

	/**
	 * The input in the cell beside the cell reading label, below root.
	 */
	protected static InputElement field(Element root, String label) {
		NodeList cells = root.getElementsByTagName("td");
		for (int i = 0; i < cells.getLength(); i++) {
			Element td = (Element)cells.getItem(i);
			if (label.equals(td.getInnerText()) && td.getNextSiblingElement() != null) {
				return (InputElement)td.getNextSiblingElement().getElementsByTagName("input").getItem(0);
			}
		}
		fail("no field " + label);
		return null;
	}

	/**
	 * What the generate button shows.
	 */
	protected String generate() {
		dp.onClick(dp.srcBtn);
		String text = dp.ta.getText();
		dp.srcBox.hide();
		return text;
	}

	protected static native void recordAlerts() /*-{
		$wnd.alerts = [];
		$wnd.alert = function(m) { $wnd.alerts.push(m); };
	}-*/;

	protected static native String lastAlert() /*-{
		return $wnd.alerts.length ? $wnd.alerts[$wnd.alerts.length - 1] : null;
	}-*/;
}
