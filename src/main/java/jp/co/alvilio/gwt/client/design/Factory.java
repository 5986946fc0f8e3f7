/*
 * Lets WidgetServiceFactory swap how services for a widget, alone or with its parent, are built.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.Widget;

import java.util.List;

/**
 * <p>WidgetServiceを生成するファクトリーインターフェース。</p>
 */
public interface Factory {

  public WidgetService getService(Widget widget);

  public List makeServiceList(Widget widget, Widget parent);

}
