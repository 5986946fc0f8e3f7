/*
 * Service for ListBox: gives its label, tag ltb and declaration fragments, and makes new ListBoxes
 * start 100 pixels wide.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;

public class WidgetServiceLTB extends WidgetServiceBase {
	private String fieldString = "ListBox ";
	private String instanceString = " = new ListBox();";
	private String tag = "ltb";
	
	public WidgetServiceLTB(Widget widget, Widget parent){
		super(widget, parent);
	}

	public WidgetServiceLTB(Widget widget) {
		this(widget,null);
	}
	public Widget getInstance() {
		return new ListBox();
	}
	public String getLabel() {
		return "ListBox";
	}
	public String getTag() {
		return this.tag;
	}

	/**
	 * Sets only the width, on the given widget itself, and returns that same widget so the caller
	 * can keep using it.
	 */
	public Widget setInitStyle(Widget widget) {
		widget.setWidth("100px");
 		return widget;
 	}
	public String getFieldString() {
		return fieldString;
	}
	public String getInstanceString() {
		return this.instanceString;
	}
}
