package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.Widget;

import jp.co.alvilio.gwt.client.design.delegate.TableDelegate;

/**
 * Service for FlexTable. tableDelegate is added to delegates before init, and it makes the new
 * table, gives its first look and keeps the clicked cell.
 */
public class WidgetServiceFT extends WidgetServiceBase {
	private String fieldString = "FlexTable ";
	private String instanceString = " = new FlexTable();";
	private String tag = "ft";
	private TableDelegate tableDelegate;

	public WidgetServiceFT(Widget widget, Widget parent){
		super(widget, parent);
		tableDelegate = new TableDelegate(widget);
		delegates.add(tableDelegate);
		init(widget, parent);
	}

	/**
	 * Creates the service with a null parent.
	 */
	public WidgetServiceFT(Widget widget) {
		this(widget,null);
	}
	public Widget getInstance() {
		return tableDelegate.getInstance();
	}
	public String getLabel() {
		return "FlexTable";
	}
	public String getTag() {
		return this.tag;
	}

	public Widget setInitStyle(Widget widget) {
		return tableDelegate.setInitStyle(widget);
	}

	/**
	 * {row, col} of the cell last clicked.
	 */
	public int[] getClikedAddr() {
		return tableDelegate.getClikedAddr();
	}

	public String getFieldString() {
		return fieldString;
	}
	public String getInstanceString() {
		return this.instanceString;
	}
}
