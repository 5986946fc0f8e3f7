/*
 * Base for services of panels with horizontal and vertical alignment, adding the two alignment
 * delegates to the inherited delegate list before running init.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.Widget;

import jp.co.alvilio.gwt.client.design.delegate.HasHorizontalAlignmentDelegate;
import jp.co.alvilio.gwt.client.design.delegate.HasVerticalAlignmentDelegate;

/**
 * 水平・垂直配置のデリゲートを持つサービスの基底クラス
 * */
public abstract class WidgetServiceAlign extends WidgetServiceBase{
	protected HasHorizontalAlignmentDelegate hhaDelegate;
	protected HasVerticalAlignmentDelegate hvaDelegate;
	
	public WidgetServiceAlign(Widget widget, Widget parent) {
		super(widget, parent);
		
		delegates.add(new HasHorizontalAlignmentDelegate(widget));
		delegates.add(new HasVerticalAlignmentDelegate(widget));
		// init is called only after both alignment delegates are in the list.
		init(widget, parent);
	}
}
