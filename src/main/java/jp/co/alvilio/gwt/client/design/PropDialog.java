/*
 * Collects properties through each widget's WidgetService into one FlexTable: a header row with
 * the widget's title, then one name/box row per property. addTarget grows services, fields and
 * values together, so index i in each list belongs to the same widget, and onClick depends on that
 * pairing. Set compares every box with the value shown first, sends only the changed properties to
 * setPropMap and updates the stored value.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.MultiWordSuggestOracle;
import com.google.gwt.user.client.ui.SuggestBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The "properties" dialog: one field per property of the target's service (with all, also of
 * every descendant that has a service, each under its title). The set button writes changed
 * fields back through the services; the replace button opens ReplaceDialog over the fields.
 */
public class PropDialog extends DialogBox implements ClickListener {
	private FlexTable ft_props = new FlexTable();
	private Button btn_set = new Button("set");
	private Button btn_replace = new Button("replace");
	private Button btn_close = new Button("close");
	// Parallel lists: the service, its fields (prop -> HasText) and the values shown first.
	private List services = new ArrayList();
	private List fields = new ArrayList();
	private List values = new ArrayList();

	public PropDialog(Widget target, boolean all){
		super(false,false);
		addTarget(target, all);
		HorizontalPanel hp_button = new HorizontalPanel();
		Button[] buttons = new Button[]{btn_set, btn_replace, btn_close};
		for(int i=0;i<buttons.length;i++){
			buttons[i].setWidth("80px");
			buttons[i].setStyleName("design-Button");
			buttons[i].addClickListener(this);
			hp_button.add(buttons[i]);
		}
		VerticalPanel vp_body = new VerticalPanel();
		vp_body.add(ft_props);
		vp_body.add(hp_button);
		setWidget(vp_body);
		setText("properties");
		setStyleName("design-dialog");
		setPopupPosition(target.getAbsoluteLeft()+target.getOffsetWidth()+10, target.getAbsoluteTop());
	}

	private void addTarget(Widget target, boolean all){
		// A widget without a service gets no rows, but when all is set its children are still
		// visited.
		WidgetService ws = WidgetServiceFactory.getService(target);
		if(ws != null){
			// Rows are appended at the current row count, so each widget's block follows the
			// previous one in depth-first order.
			int row = ft_props.getRowCount();
			ft_props.setText(row, 0, target.getTitle());
			ft_props.getRowFormatter().setStyleName(row, "design-tableHeader");
			Map map = ws.getPropMap();
			Map field = new HashMap();
			for(Iterator it = map.keySet().iterator();it.hasNext();){
				String prop = (String)it.next();
				Widget box;
				// The styleName field suggests the selector names that DesignPanel supplies; every
				// other property gets a plain text box.
				if("styleName".equals(prop)){
					MultiWordSuggestOracle oracle = new MultiWordSuggestOracle();
					oracle.addAll(DesignPanel.getInstance().getStyleNames());
					box = new SuggestBox(oracle);
				}else{
					box = new TextBox();
				}
				((HasText)box).setText((String)map.get(prop));
				row = ft_props.getRowCount();
				ft_props.setText(row, 0, prop);
				ft_props.setWidget(row, 1, box);
				field.put(prop, box);
			}
			services.add(ws);
			fields.add(field);
			// values keeps the map from getPropMap itself, and onClick later updates it in place.
			values.add(map);
		}
		if(all && target instanceof HasWidgets){
			for(Iterator it = ((HasWidgets)target).iterator();it.hasNext();){
				addTarget((Widget)it.next(), true);
			}
		}
	}

	public void onClick(Widget sender){
		if(sender == btn_set){
			DesignPanel.getInstance().checkPoint();
			for(int i=0;i<services.size();i++){
				Map field = (Map)fields.get(i);
				Map value = (Map)values.get(i);
				// setPropMap is called even when nothing changed; with an empty map it sets
				// nothing.
				Map changed = new HashMap();
				for(Iterator it = field.keySet().iterator();it.hasNext();){
					String prop = (String)it.next();
					String text = ((HasText)field.get(prop)).getText();
					// The stored value is the text shown at opening or at the last set, so
					// repeated presses write only new edits.
					if(!text.equals(value.get(prop))){
						changed.put(prop, text);
						value.put(prop, text);
					}
				}
				((WidgetService)services.get(i)).setPropMap(changed);
			}
		}else if(sender == btn_replace){
			// ReplaceDialog receives the table of boxes, not the services.
			new ReplaceDialog(ft_props).center();
		}else if(sender == btn_close){
			hide();
		}
	}
}
