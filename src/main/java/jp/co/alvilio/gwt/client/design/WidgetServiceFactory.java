/*
 * Static entry point that forwards every service request to one shared Factory, DefaultFactoryImp
 * unless setFactory replaced it.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.Widget;

import java.util.List;

/**
 * <p>WidgetServiceを生成するファクトリークラス。</p>
 */
public class WidgetServiceFactory {
  private static Factory factory = new DefaultFactoryImp();

  public static WidgetService getService(Widget widget) {
	return factory.getService(widget);
  }

  public static List makeServiceList(Widget widget, Widget parent) {
	  return factory.makeServiceList(widget, parent);
  }
  
  /**
   * The replacement applies to all later calls from every caller.
   */
  public static void setFactory(Factory factory) {
	  WidgetServiceFactory.factory = factory;
  }

}
