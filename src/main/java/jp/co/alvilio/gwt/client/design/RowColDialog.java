package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

/**
 * Asks for the row and column counts of a FlexTable and makes the table exactly that size. The
 * last cell of each row holds a control label, as TableDelegate.removeWidget restores it.
 */
public class RowColDialog extends DialogBox implements ClickListener {
	private FlexTable table;
	private TextBox txt_rows = new TextBox();
	private TextBox txt_cols = new TextBox();
	private Button btn_ok = new Button("OK");
	private FlexTable ft_body = new FlexTable();

	public RowColDialog(FlexTable table, int rows, int cols){
		// Modal, and closed only by the OK button, so the table always gets a size.
		super(false,true);
		this.table = table;
		txt_rows.setText(String.valueOf(rows));
		txt_cols.setText(String.valueOf(cols));
		ft_body.setWidget(0, 0, new Label("rows"));
		ft_body.setWidget(0, 1, txt_rows);
		ft_body.setWidget(1, 0, new Label("columns"));
		ft_body.setWidget(1, 1, txt_cols);
		btn_ok.setWidth("80px");
		btn_ok.setStyleName("design-Button");
		btn_ok.addClickListener(this);
		ft_body.setWidget(2, 1, btn_ok);
		setWidget(ft_body);
		setText("FlexTable");
		setStyleName("design-dialog");
	}

	public void onClick(Widget sender){
		resizeTable(Integer.parseInt(txt_rows.getText().trim()), Integer.parseInt(txt_cols.getText().trim()));
		DesignPanel.getInstance().importRec(table);
		hide();
	}

	/**
	 * Drops surplus rows and cells, takes control labels out of cells that are no longer last, and
	 * puts one in each last cell that holds no widget.
	 */
	private void resizeTable(int rows, int cols){
		while(table.getRowCount() > rows){
			table.removeRow(table.getRowCount()-1);
		}
		for(int row=0;row<rows;row++){
			while(row < table.getRowCount() && table.getCellCount(row) > cols){
				table.removeCell(row, table.getCellCount(row)-1);
			}
			for(int col=0;col<cols-1;col++){
				if(Util.isWidget(table, row, col) && Util.isCtlLabel(table.getWidget(row, col))){
					table.setHTML(row, col, "");
				}
			}
			if(!Util.isWidget(table, row, cols-1)){
				Label label = new Label("ft"+row);
				label.setStyleName("design-label");
				table.setWidget(row, cols-1, label);
			}
		}
	}
}
