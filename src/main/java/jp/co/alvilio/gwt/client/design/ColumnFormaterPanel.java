package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.FlexTable;

/**
 * Column-level formatter view of the table. The formatterIndex 1 is the key every delegate call uses
 * to pick column data.
 */
public class ColumnFormaterPanel extends FormatterPanel {
	private final int formatterIndex = 1;
	
	public ColumnFormaterPanel(FlexTable table){
		super(table);
	}
	
	protected String[] getProps(){
		return delegate.getProps(formatterIndex);
	}
	protected int getCount(){
		return delegate.getCount(formatterIndex);
	}
	protected String getRowTitle(){
		return "col";
	}
	protected String getRowLabel(int i){
		return "COL"+(i+1);
	}
	protected String getPanelTitle(){
		return delegate.getClassName(formatterIndex);
	}
}
