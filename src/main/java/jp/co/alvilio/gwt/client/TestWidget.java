/*
 * Builds a three-row FlexTable with a styled header row, a styled first column and text in a few
 * cells, and makes it this panel's single child.
 */
package jp.co.alvilio.gwt.client;

import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.SimplePanel;

public class TestWidget extends SimplePanel {

	public TestWidget(){
		FlexTable ft_1 = new FlexTable();
		ft_1.setTitle("ft1");
		ft_1.setStyleName("design-table");
		ft_1.setStylePrimaryName("design-table");
		ft_1.setWidth("347px");
		ft_1.setHeight("227px");
		ft_1.setCellSpacing(0);
		ft_1.setCellPadding(0);
		
		// Row 0 is formatted before any text exists; FlexTable adds rows and cells on demand, so
		// these calls create it.
		HTMLTable.RowFormatter rowFormatter = ft_1.getRowFormatter();
		rowFormatter.setStyleName(0, "design-tableHeader");
		rowFormatter.setStylePrimaryName(0, "design-tableHeader");
		rowFormatter.setVerticalAlign(0, HorizontalPanel.ALIGN_TOP);
		
		HTMLTable.ColumnFormatter columnFormatter = ft_1.getColumnFormatter();
		columnFormatter.setStyleName(0, "gwt-MenuBar");
		columnFormatter.setStylePrimaryName(0, "gwt-MenuBar");
		columnFormatter.setWidth(0, "200");
		
		HTMLTable.CellFormatter cellFormatter = ft_1.getCellFormatter();
		cellFormatter.setStyleName(0,0,"design-whiteLabel");
		cellFormatter.setStylePrimaryName(0,0,"design-whiteLabel");
		ft_1.setText(0,0,"lb1");
		
		// Rows can differ in cell count; here each row ends up with cells 0 to 2 because column 2
		// is filled in rows 0, 1 and 2.
		cellFormatter.setWidth(0,1,"100");
		cellFormatter.setHeight(0,2,"50");
		ft_1.setText(0,2,"ft0");
		
		cellFormatter.setVerticalAlignment(1,0,HorizontalPanel.ALIGN_BOTTOM);
		cellFormatter.setHorizontalAlignment(1,1,HorizontalPanel.ALIGN_LEFT);
		ft_1.setText(1,2,"ft1");
		
		ft_1.setText(2,2,"ft2");
		this.setWidget(ft_1);
	}
}
