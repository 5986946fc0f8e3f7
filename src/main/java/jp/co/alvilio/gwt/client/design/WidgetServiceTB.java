/*
 * Service for TextBox: label, tag tb and declaration fragments, with text handling and initial
 * style taken from a HasTextDelegate.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import jp.co.alvilio.gwt.client.design.delegate.HasTextDelegate;

public class WidgetServiceTB extends WidgetServiceBase {
	private String fieldString = "TextBox ";
	private String instanceString = " = new TextBox();";
	private String tag = "tb";
	private HasTextDelegate hasTextDelegate;
	
	public WidgetServiceTB(Widget widget, Widget parent){
		super(widget, parent);
		// The delegate gets this service as well as the widget, and it is added to the delegate
		// list before init runs.
		hasTextDelegate = new HasTextDelegate(widget,this);
		delegates.add(hasTextDelegate);
		init(widget, parent);
	}

	public WidgetServiceTB(Widget widget) {
		this(widget,null);
	}
	public Widget getInstance() {
		return new TextBox();
	}
	public String getLabel() {
		return "TextBox";
	}
	public String getTag() {
		return this.tag;
	}

	/**
	 * Initial styling is left entirely to the text delegate, which returns the widget to use.
	 */
	public Widget setInitStyle(Widget widget) {
		return hasTextDelegate.setInitStyle(widget);
	}

	public String getFieldString() {
		return fieldString;
	}
	public String getInstanceString() {
		return this.instanceString;
	}

}
