/*
 * Service for SimplePanel: label, tag sp, declaration fragments, and an isAddable rule that
 * reflects the panel's single-child limit.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * SimplePanel用のサービスクラス
 * */
public class WidgetServiceSP extends WidgetServiceBase{
	private final String fieldString = "SimplePanel ";
	private final String instanceString = " = new SimplePanel();";
	private final String tag = "sp";
	
	public WidgetServiceSP(Widget widget, Widget parent) {
		super(widget, parent);
	}

	public WidgetServiceSP(Widget widget) {
		this(widget, null);
	}
	
	public Widget getInstance() {
		return new SimplePanel();
	}

	public String getLabel() {
		return "SimplePanel";
	}

	public String getTag() {
		return tag;
	}

	public String getFieldString() {
		return fieldString;
	}

	public String getInstanceString() {
		return instanceString;
	}

	/**
	 * A SimplePanel holds one child, so it accepts a drop only when empty or when Util.isCtlLabel
	 * accepts its current child; any other child blocks adding.
	 */
	public boolean isAddable() {
		// The wrapped widget must be a SimplePanel, or this cast throws ClassCastException.
		SimplePanel sp = (SimplePanel)widget;
		if(sp.getWidget() == null){
			return true;
		}else if(Util.isCtlLabel(sp.getWidget())){
			return true;
		}
		return false;
	}
}
