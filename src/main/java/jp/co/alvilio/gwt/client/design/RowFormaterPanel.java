package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.FlexTable;

/**
 * Row-level formatter view of the table. The cnt value 0 is the key every delegate call uses to
 * pick row data.
 */
public class RowFormaterPanel extends FormatterPanel {
	private final int cnt = 0;
	
	public RowFormaterPanel(FlexTable table){
		super(table);
	}
	
	protected String[] getProps(){
		return delegate.getProps(cnt);
	}
	protected int getCount(){
		return delegate.getCount(cnt);
	}
	protected String getRowTitle(){
		return "row";
	}
	protected String getRowLabel(int i){
		return new StringBuilder("ROW").append(i+1).toString();
	}
	protected String getPanelTitle(){
		return delegate.getClassName(cnt);
	}
}
