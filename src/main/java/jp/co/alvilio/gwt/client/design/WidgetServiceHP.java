/*
 * Service for HorizontalPanel: supplies the label, the tag hp and the code fragments used to
 * declare and create one, with alignment handling inherited from WidgetServiceAlign.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;

public class WidgetServiceHP extends WidgetServiceAlign implements WidgetService {
	private String fieldString = "HorizontalPanel ";
	private String instanceString = " = new HorizontalPanel();";
	private String tag = "hp";
	
	public WidgetServiceHP(Widget widget, Widget parent){
		super(widget, parent);
	}

	/**
	 * The one-argument form passes a null parent to the two-argument constructor.
	 */
	public WidgetServiceHP(Widget widget) {
		this(widget,null);
	}
	public Widget getInstance() {
		return new HorizontalPanel();
	}
	public String getLabel() {
		return "HorizontalPanel";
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
