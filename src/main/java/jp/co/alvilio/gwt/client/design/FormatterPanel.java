/*
 * Builds a non-modal dialog that lays one table formatter's properties out as a grid of text
 * boxes. The header row holds short property names, and below it there is one row per item counted
 * by the subclass. The constructor calls every abstract method, so a subclass must not depend on
 * its own fields there, because those are not yet set. The constructor also keeps each shown value
 * in values, and onClick compares the boxes with that snapshot so that only edited boxes go back
 * through TableDelegate.setByCnt.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import jp.co.alvilio.gwt.client.design.delegate.TableDelegate;

/**
 * Dialog listing one formatter's properties of a table: a row per row, column or cell, a field
 * per property. The set button writes the changed fields back through the delegate.
 */
public abstract class FormatterPanel extends DialogBox implements ClickListener {
	protected TableDelegate delegate;
	private FlexTable ft_props = new FlexTable();
	private Button btn_set = new Button("set");
	private Button btn_close = new Button("close");
	private String[] props;
	private String[][] values;

	public FormatterPanel(FlexTable table){
		super(false,false);
		delegate = new TableDelegate(table);
		props = getProps();
		// Sized count by props: values[i][j] belongs to grid cell (i+1, j+1), because row 0 and
		// column 0 hold the headers.
		values = new String[getCount()][props.length];
		ft_props.setText(0, 0, getRowTitle());
		for(int j=0;j<props.length;j++){
			ft_props.setText(0, j+1, delegate.getSimplePropName(props[j]));
		}
		ft_props.getRowFormatter().setStyleName(0, "design-tableHeader");
		for(int i=0;i<values.length;i++){
			ft_props.setText(i+1, 0, getRowLabel(i));
			for(int j=0;j<props.length;j++){
				Object o = delegate.getByCnt(props[j], i);
				// Non-string values are shown in their source form through makeParmString, and
				// null becomes an empty box.
				values[i][j] = Util.nullSafe(o instanceof String ? o : delegate.makeParmString(o));
				TextBox tb = new TextBox();
				tb.setText(values[i][j]);
				ft_props.setWidget(i+1, j+1, tb);
			}
		}
		btn_set.setWidth("80px");
		btn_set.setStyleName("design-Button");
		btn_set.addClickListener(this);
		btn_close.setWidth("80px");
		btn_close.setStyleName("design-Button");
		btn_close.addClickListener(this);
		HorizontalPanel hp_button = new HorizontalPanel();
		hp_button.add(btn_set);
		hp_button.add(btn_close);
		VerticalPanel vp_body = new VerticalPanel();
		vp_body.add(ft_props);
		vp_body.add(hp_button);
		setWidget(vp_body);
		setText(getPanelTitle());
		setStyleName("design-dialog");
		setPopupPosition(table.getAbsoluteLeft()+table.getOffsetWidth()+10, table.getAbsoluteTop());
	}

	public void onClick(Widget sender){
		if(sender == btn_set){
			DesignPanel.getInstance().checkPoint();
			for(int i=0;i<values.length;i++){
				for(int j=0;j<props.length;j++){
					String text = ((TextBox)ft_props.getWidget(i+1, j+1)).getText();
					// Unchanged boxes are skipped, and the snapshot is updated, so pressing set
					// again does not rewrite the same value.
					if(!text.equals(values[i][j])){
						delegate.setByCnt(props[j], i, delegate.getParmObj(text));
						values[i][j] = text;
					}
				}
			}
		}else if(sender == btn_close){
			hide();
		}
	}

	protected abstract String[] getProps();
	protected abstract int getCount();
	protected abstract String getRowTitle();
	protected abstract String getRowLabel(int i);
	protected abstract String getPanelTitle();
}
