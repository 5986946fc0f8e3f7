package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.FlexTable;

/**
 * Column-level formatter view of the table. The cnt value 1 is the key every delegate call uses to
 * pick column data.
 */
public class ColumnFormaterPanel extends FormatterPanel {
	private final int cnt = 1;
	
	public ColumnFormaterPanel(FlexTable table){
		super(table);
	}
	
	protected String[] getProps(){
		return delegate.getProps(cnt);
	}
	protected int getCount(){
		return delegate.getCount(cnt);
	}
	protected String getRowTitle(){
		return "col";
	}
	protected String getRowLabel(int i){
		return new StringBuilder("COL").append(i+1).toString();
	}
	protected String getPanelTitle(){
		return delegate.getClassName(cnt);
	}
}
