/*
 * Shows a non-modal dialog that replaces text in every TextBox and SuggestBox under a container
 * when the whole text equals the search field. Both buttons report to onClick, which either runs
 * replaceText or hides the dialog. replaceText gathers targets fresh through the recursive
 * makeTextList, replaces matches, then alerts whether anything changed. The container is set by
 * the constructor and can be swapped through setHaswidgets.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SuggestBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReplaceDialog extends DialogBox implements ClickListener {
	private Label lbl_search = new Label("検索：");
	private TextBox txt_search = new TextBox();
	private Label lbl_replace = new Label("置換：");
	private TextBox txt_replace = new TextBox();
	private CheckBox chkbox1 = new CheckBox("大/小文字を区別する",false);
	private Button btn_rpexec = new Button("実行");
	private Button btn_close = new Button("閉じる");
	private HasWidgets hasWidgets;
	
	private VerticalPanel vp_body = new VerticalPanel();
	private HorizontalPanel hp_seachinput = new HorizontalPanel();
	private HorizontalPanel hp_replaceinput = new HorizontalPanel();
	private FlexTable ft_option = new FlexTable();
	private HorizontalPanel hp_button = new HorizontalPanel();
	
	
	public ReplaceDialog(Widget widget){
		// Not auto-hiding and not modal, so the page behind stays usable while the dialog is open.
		super(false,false);
		// The widget must implement HasWidgets, or this cast throws ClassCastException.
		this.hasWidgets = (HasWidgets)widget;
		setWidget(this.vp_body);
		setText("置換検索");
		setTitle("置換検索");
		
		hp_seachinput.add(lbl_search);
		hp_seachinput.add(txt_search);
		vp_body.add(hp_seachinput);
		
		hp_replaceinput.add(lbl_replace);
		hp_replaceinput.add(txt_replace);
		vp_body.add(hp_replaceinput);
		
		ft_option.setWidget(0, 0, chkbox1);
		vp_body.add(ft_option);
		
		btn_rpexec.setWidth("80px");
		btn_rpexec.setStyleName("design-Button");
		btn_rpexec.addClickListener(this);
		hp_button.add(btn_rpexec);
		
		btn_close.setWidth("80px");
		btn_close.setStyleName("design-Button");
		btn_close.addClickListener(this);
		hp_button.add(btn_close);
		vp_body.add(hp_button);
		
		// Replaces the title set above, so the tooltip shows this text.
		this.setTitle("Search or Replace");
		this.setStyleName("design-dialog");
	}
	
	private void replaceText(){
		if(txt_search != null && txt_replace != null){
			List list = new ArrayList();
			makeTextList(list,hasWidgets);
			if(list != null){
				Iterator it = list.iterator();
				int cnt = 0;
				while(it.hasNext()){
					HasText text = (HasText)it.next();
					// Only whole-text matches count: checked means case-sensitive equals,
					// unchecked means equalsIgnoreCase, so searching "abc" replaces "ABC" but not
					// "abcd".
					if(chkbox1.isChecked() && text.getText().equals(txt_search.getText())){
						text.setText(txt_replace.getText());
						cnt +=1;
					}else if(!chkbox1.isChecked() && 
					text.getText().equalsIgnoreCase(txt_search.getText())){
						text.setText(txt_replace.getText());
						cnt +=1;
					}
				}
				// cnt counts changed widgets, e.g. two matches give cnt 2 and the completion
				// alert.
				if(cnt == 0){
					Window.alert("文字列が見つかりませんでした。");
				}else{
					Window.alert("置換終了");
				}
			}
		
		}
	}
	
	public void onClick(Widget sender){
		if(sender == btn_rpexec){
			replaceText();
		}else if(sender == btn_close){
			this.hide();
		}
	}
	
	// TextBox / SuggestBox を子孫まで再帰的に集める
	private void makeTextList(List l, HasWidgets widget){
		Iterator itx = widget.iterator();
		while(itx.hasNext()){
			Widget w = (Widget)itx.next();
			// TextBox and SuggestBox are collected as leaves; any other HasWidgets is searched in
			// turn, and other widgets are skipped.
			if(w instanceof TextBox || w instanceof SuggestBox){
				l.add(w);
			}else if(w instanceof HasWidgets){
				makeTextList(l,(HasWidgets)w);
			}
			
		}
		
	}
	
	/**
	 * Later replace runs search this container instead.
	 */
	public void setHaswidgets(HasWidgets hasWidgets){
		this.hasWidgets = hasWidgets;
	}
	
	public HasWidgets getHaswidgets(){
		return this.hasWidgets;
	}

}
