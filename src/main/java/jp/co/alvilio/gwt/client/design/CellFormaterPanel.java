package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.FlexTable;

/**
 * Cell-level formatter view of the table. The formatterIndex 2 is the key every delegate call uses
 * to pick cell data.
 */
public class CellFormaterPanel extends FormatterPanel {
	private final int formatterIndex = 2;
	
	public CellFormaterPanel(FlexTable table){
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
        // makeAddrByCnt turns the list index into a row/column pair. For example, {1,3} gives
        // "R1C3".
        int[] addr = delegate.makeAddrByCnt(i);
		return "R"+addr[0]+"C"+addr[1];
	}
	protected String getPanelTitle(){
		return delegate.getClassName(formatterIndex);
	}
}
