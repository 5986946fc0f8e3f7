package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.FlexTable;

/**
 * Row-level formatter view of the table. The formatterIndex 0 is the key every delegate call uses
 * to pick row data.
 */
public class RowFormaterPanel extends FormatterPanel {
	private final int formatterIndex = 0;
	
	public RowFormaterPanel(FlexTable table){
		super(table);
	}
	
	protected String[] getProps(){
		return delegate.getProps(formatterIndex);
	}
	protected int getCount(){
		return delegate.getCount(formatterIndex);
	}
	protected String getRowTitle(){
		return "row";
	}
	protected String getRowLabel(int i){
		return "ROW"+(i+1);
	}
	protected String getPanelTitle(){
		return delegate.getClassName(formatterIndex);
	}
}
