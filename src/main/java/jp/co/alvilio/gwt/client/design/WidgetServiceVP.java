/*
 * Service for VerticalPanel: label, tag vp and the fragments for declaring and creating it;
 * alignment delegates and init come from WidgetServiceAlign.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

public class WidgetServiceVP extends WidgetServiceAlign {
	private String fieldString = "VerticalPanel ";
	private String instanceString = " = new VerticalPanel();";
	private String tag = "vp";
	
	public WidgetServiceVP(Widget widget, Widget parent){
		super(widget, parent);
	}

	/**
	 * With no parent given, null is passed on to the base constructor.
	 */
	public WidgetServiceVP(Widget widget) {
		this(widget,null);
	}
	public Widget getInstance() {
		return new VerticalPanel();
	}
	public String getLabel() {
		return "VerticalPanel";
	}
	public String getTag() {
		return this.tag;
	}
	public String getFieldString() {
		return fieldString;
	}
	public String getInstanceString() {
		return this.instanceString;
	}
}
