package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.FlexTable;

/**
 * Cell-level formatter view of the table. The cnt value 2 is the key every delegate call uses to
 * pick cell data.
 */
public class CellFormaterPanel extends FormatterPanel {
	private final int cnt = 2;
	
	public CellFormaterPanel(FlexTable table){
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
        // makeAddrByCnt turns the list index into a row/column pair. For example, {1,3} gives
        // "R1C3".
        int[] addr = delegate.makeAddrByCnt(i);
		return new StringBuilder("R").append(addr[0]).append("C").append(addr[1]).toString();
	}
	protected String getPanelTitle(){
		return delegate.getClassName(cnt);
	}
}
