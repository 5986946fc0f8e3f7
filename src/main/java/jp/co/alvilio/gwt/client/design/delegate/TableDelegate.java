/*
 * Adapts a FlexTable for a visual designer. It tracks the clicked or selected cell in row/col,
 * builds the table's popup menu and formatter panels, and answers property reads and writes passed
 * in as method-name strings through exec. exec handles table-level names itself, then strips a
 * "getRowFormatter", "getColumnFormatter" or "getCellFormatter" suffix to reach that HTMLTable
 * formatter, with row and column indices given as strings. makeSetterCode walks every formatter
 * property by a flat count index and emits Java source lines that replay the current values.
 * shallowCopy fills this delegate's table from another FlexTable and records in DesignPanel's
 * checkpoint maps whether anything differs.
 */
package jp.co.alvilio.gwt.client.design.delegate;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.SourcesTableEvents;
import com.google.gwt.user.client.ui.TableListener;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;
import java.util.Map;

import jp.co.alvilio.gwt.client.design.CellFormaterPanel;
import jp.co.alvilio.gwt.client.design.ColumnFormaterPanel;
import jp.co.alvilio.gwt.client.design.DesignPanel;
import jp.co.alvilio.gwt.client.design.RowColDialog;
import jp.co.alvilio.gwt.client.design.RowFormaterPanel;
import jp.co.alvilio.gwt.client.design.Util;
import jp.co.alvilio.gwt.client.design.WidgetService;
import jp.co.alvilio.gwt.client.design.WidgetServiceFactory;

public class TableDelegate extends BaseDelegate implements TableListener{
	/**
	 * Last cell address, set by setClickEvent or setTargetInfo; addWidget places new widgets there
	 * and getClikedAddr returns it.
	 */
	private int row,col;
	private FlexTable table;
	/**
	 * Table-level properties returned by getProps(); exec serves them as
	 * setCellSpacing/getCellSpacing and setCellPadding/getCellPadding.
	 */
	private String[] props = new String[]{"cellSpacing","cellPadding"};
	private String[] rowprops = new String[]{"styleName","verticalAlign"};
	private String[] colprops = new String[]{"styleName","width"};
	private String[] cellprops = new String[]{"styleName","width","height","verticalAlignment","horizontalAlignment","HTML"};

	/**
	 * formatters and fmtProps are parallel by index (0 row, 1 column, 2 cell), and getProps(int),
	 * getCount and getClassName all take that same index.
	 */
	private String[] formatters = new String[]{"rowFormatter","columnFormatter","cellFormatter"};
	private String[][] fmtProps = new String[][]{rowprops,colprops,cellprops};

	/**
	 * For example, "rowFormatter" gives "getRowFormatter", the suffix that the exec handlers strip
	 * off again.
	 */
	private String getterName(String str){
		return "get"+className(str);
	}

	/**
	 * Upper-cases only the first character, so an empty string makes substring throw.
	 */
	private String className(String str){
		return str.substring(0,1).toUpperCase()+str.substring(1);
	}

	/**
	 * The widget must be a FlexTable, or the cast throws ClassCastException.
	 */
	public TableDelegate(Widget     widget){
		this.widget = widget;
		table = (FlexTable)widget;
	}

	public void addWidget(Widget widget){
		table.setWidget(row,col,widget);
	}

	/**
	 * The widget must already sit in a cell of the table; getAddr returns null otherwise and
	 * indexing it throws. For a widget at row 1, column 2 the result is
	 * parent.setWidget(1,2,field);.
	 */
	public String getAddCode(Widget widget,String parentFiledName,String fieldName){
		int[] addr = getAddr(table,widget);
		return parentFiledName+".setWidget("+addr[0]+","+addr[1]+","+fieldName+");";
	}

	/**
	 * The row's cell count is read before removal. If the widget held the row's last cell, that
	 * cell gets a styled placeholder label, for example "ft2" for row 2.
	 */
	public void removeWidget(Widget widget){
		int[] addr = getAddr(table,widget);
		int cellCnt = table.getCellCount(addr[0]);
		table.remove(widget);
		if(cellCnt-1 == addr[1]){
			Label label = new Label("ft"+addr[0]);
			label.setStyleName("design-label");
			table.setWidget(addr[0],addr[1],label);
		}
	}

	/**
	 * Replaces the table field with a fresh table, so later calls act on this new instance. The
	 * 3x3 row/column dialog is skipped while DesignPanel reports isInCheckPoint.
	 */
	public Widget getInstance(){
		table = new FlexTable();
		if(!DesignPanel.getInstance().isInCheckPoint()){
			RowColDialog dialog = new RowColDialog(table,3,3);
			dialog.center();
		}

		table.addTableListener(this);
		return table;
	}

	/**
	 * Left empty because cell tracking is done from raw events in setClickEvent.
	 */
	public void onCellClicked(SourcesTableEvents sender, int row, int cell) {
	}

    /**
     * The early return happens only when the event is neither a click nor a right-button event, so
     * right-button events of other types also update the address.
     */
    public void setClickEvent(Event event){
		//マウスイベント、リファレンスより、どのセルか判定する。
		if (DOM.eventGetType(event)!= Event.ONCLICK
				&& DOM.eventGetButton(event) != Event.BUTTON_RIGHT) {
			return;
		}

		Element td = getEventTargetCell(event);
		if (td == null) {
			return;
		}

		// The row is the tr's position among its parent's children, and the column is the td's
		// position within the tr.
		Element tr = DOM.getParent(td);
		Element body = DOM.getParent(tr);
		row = DOM.getChildIndex(body, tr);
	    col = DOM.getChildIndex(tr, td);
    }


	/**
	 * Climbs from the event target and returns the first td whose grandparent is this table's own
	 * tbody, so cells of nested tables are passed over. The walk yields null once it reaches that
	 * tbody or runs out of parents.
	 */
	protected Element getEventTargetCell(Event event) {
		Element td = DOM.eventGetTarget(event);
		Element tform = table.getElement();
		Element tbod = null;
		// If the table has more than one tbody child, the last one found wins.
		for (int j = 0; j < DOM.getChildCount(tform); j++) {
		   Element subElement = DOM.getChild(tform, j);
		   String s1 = DOM.getElementProperty(subElement,"tagName");
		   if(s1.equalsIgnoreCase("tbody")){
		   	 tbod = subElement;
		   }
		}

		for (; td != null; td = DOM.getParent(td)) {
		   String s1 = DOM.getElementProperty(td,"tagName");
		   if(s1.equalsIgnoreCase("td")){
		      Element tr = DOM.getParent(td);
		      Element body = DOM.getParent(tr);
		      if(DOM.compare(body,tbod))
		      return td;
		   }
		   if (DOM.compare(td,tbod)){
		      return null;
		   }
		}
		return null;
	}

	/**
	 * parent must be a FlexTable holding child; otherwise the cast fails or getAddr's null result
	 * throws.
	 */
	public void setTargetInfo(Widget parent,Widget child){
		FlexTable ft = (FlexTable)parent;
		int[] addr = getAddr(ft,child);
		row = addr[0];
		col = addr[1];
	}

	/**
	 * Searches row by row for the same widget instance, not an equal one, and returns the first
	 * {row, col} match, or null if the widget is absent.
	 */
	private int[] getAddr(FlexTable parent,Widget child){
		for(int i=0;i<parent.getRowCount();i++){
			for(int j=0;j<parent.getCellCount(i);j++){
			  if(child == parent.getWidget(i,j)){
					return new int[]{i,j};
				}
			}
		}
		return null;
	}

	/**
	 * The popup auto-hides. The bar returned by addStandardBar is the one shown, since it may
	 * differ from the one passed in.
	 */
	public PopupPanel makeBar(){
		DesignPanel dp = DesignPanel.getInstance();
		MenuBar bar = new MenuBar(true);
		bar.addItem("add",dp.getAddBar());
		bar.addItem("resize",new Resize());
		bar.addItem("rowFormater",new RowForm());
		bar.addItem("columnFormater",new ColForm());
		bar.addItem("cellFormater",new CellForm());
		bar = dp.addStandardBar(bar,widget);

		PopupPanel pop = new PopupPanel(true);
		pop.add(bar);
      return pop;
	}

    /**
     * Opens the resize dialog with the current row count and the cell count of the last row. This
     * needs at least one row, because an empty table makes the row index -1.
     */
    private class Resize implements Command{
		public void execute(){
			// The checkpoint is taken before the dialog can change the table.
			DesignPanel.getInstance().checkPoint();
			RowColDialog dialog = new RowColDialog(table,table.getRowCount(),table.getCellCount(table.getRowCount()-1));
			dialog.center();
			DesignPanel.getInstance().getPop().hide();
		}
	}

    /**
     * Uses the shared prop map, under a key of its own, to keep at most one row formatter panel
     * open; any earlier panel is hidden before a new one replaces it.
     */
    private class RowForm implements Command{
		public void execute(){
			Map map = DesignPanel.getInstance().getPropMap();

			String key = "TableDelegate_rf";
			RowFormaterPanel rf = (RowFormaterPanel)map.get(key);
			if(rf != null){
			   rf.hide();
			}
			rf = new RowFormaterPanel(table);
			rf.show();
			map.put(key,rf);
			DesignPanel.getInstance().getPop().hide();
		}
	}

    /**
     * Same single-panel pattern as RowForm, using the key for column formatter panels.
     */
    private class ColForm implements Command{
		public void execute(){

			Map map = DesignPanel.getInstance().getPropMap();

			String key = "TableDelegate_cf";
			ColumnFormaterPanel cf = (ColumnFormaterPanel)map.get(key);
			if(cf != null){
			   cf.hide();
			}

			cf = new ColumnFormaterPanel(table);
			cf.show();
			map.put(key,cf);

			DesignPanel.getInstance().getPop().hide();
		}
	}

    /**
     * Same single-panel pattern, using the key for cell formatter panels.
     */
    private class CellForm implements Command{
		public void execute(){
			Map map = DesignPanel.getInstance().getPropMap();

			String key = "TableDelegate_cef";
			CellFormaterPanel cef = (CellFormaterPanel)map.get(key);
			if(cef != null){
			   cef.hide();
			}

			cef = new CellFormaterPanel(table);
			cef.show();
			map.put(key,cef);

			DesignPanel.getInstance().getPop().hide();
		}
	}

	/**
	 * Bare setHTML/getHTML become "setHTMLgetCellFormatter"/"getHTMLgetCellFormatter", so they
	 * expect row and column strings first. The checks then run in a fixed order: table properties,
	 * setWidget with string indices, then the row, column and cell handlers, and the first
	 * non-null result wins. A null return covers unknown names, getters that yield null, and
	 * exceptions, which are first shown with Window.alert.
	 */
	public Object exec(String mthodName,Object[] parms){

		//直接コントロールするものはTableに反映する
		if("setHTML".equals(mthodName)
		||("getHTML".equals(mthodName))) {
			return exec(mthodName+getterName(formatters[2]),parms);
		}

		try{
			if("setCellSpacing".equals(mthodName)){
				table.setCellSpacing(        Util.safeParse      (parms[0])     );
				return table;
			}
			else if("setCellPadding".equals(mthodName)){
				table.setCellPadding(        Util.safeParse      (parms[0])     );
				return table;
			}
			else if("getCellSpacing".equals(mthodName)){
				return new Integer(table.getCellSpacing());
			}
			else if("getCellPadding".equals(mthodName)){
				return new Integer(table.getCellPadding());
			}
			else if("setWidget".equals(mthodName)
				&& parms.length == 3
				&& parms[0] instanceof String
				&& parms[1] instanceof String
				&& parms[2] instanceof Widget){
				table.setWidget(Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1]),(Widget)parms[2]);
				return widget;
			}

			// Each handler returns null for names lacking its suffix, which lets the next handler
			// try.
			Object o = execRowFormater(mthodName,parms);
			if(o != null) return o;

			o = execColumnFormatter(mthodName,parms);
			if(o != null) return o;

			o = execCellFormatter(mthodName,parms);
			if(o != null) return o;
		}catch(Exception e){
			Window.alert(e.getMessage());
			return null;
		}
		return null;
	}

	/**
	 * Handles names ending in "getRowFormatter"; for example "setStyleNamegetRowFormatter" becomes
	 * "setStyleName". parms[0] is the row index as a string and parms[1] the value.
	 */
	private Object execRowFormater(String mthodName,Object[] parms){
		String suf = "getRowFormatter";
		HTMLTable.RowFormatter rf = table.getRowFormatter();

		if(mthodName.endsWith(suf)){
			mthodName = mthodName.substring(0,mthodName.length()-suf.length());
			if("setStyleName".equals(mthodName)){
				rf.setStyleName(                Integer.parseInt((String)parms[0]),                             (String)parms[1]   );
				return table;
			}
			else if("setStylePrimaryName".equals(mthodName)){
				// setStylePrimaryName is served by setStyleName and is skipped for a null or empty
				// name, leaving the current style in place.
				if(parms[1] != null && !"".equals((String)parms[1])){
					rf.setStyleName(                Integer.parseInt((String)parms[0]),                             (String)parms[1]   );
				}
				return table;
			}
			else if("setVerticalAlign".equals(mthodName)){
				// A null alignment is ignored, and the table is still returned as success.
				if(parms[1] != null){
					rf.setVerticalAlign(            Integer.parseInt((String)parms[0]),     (HasVerticalAlignment.VerticalAlignmentConstant)parms[1]    );
				}
				return table;
			}
			else if("getStyleName".equals(mthodName)){
				return rf.getStyleName(             Integer.parseInt((String)parms[0])     );
			}
			else if("getStylePrimaryName".equals(mthodName)){
				// Reads the same value as getStyleName.
				return rf.getStyleName(             Integer.parseInt((String)parms[0])     );
			}
			else if("getVerticalAlign".equals(mthodName)){
			    return Util.getVerticalAlign(rf.getElement(Integer.parseInt((String)parms[0])));
			}
		}
		return null;
	}

	/**
	 * Handles names ending in "getColumnFormatter", with parms[0] the column index string and
	 * parms[1] the value.
	 */
	private Object execColumnFormatter(String mthodName,Object[] parms){
		String suf = "getColumnFormatter";
		HTMLTable.ColumnFormatter cf = table.getColumnFormatter();
		if(mthodName.endsWith(suf)){
			mthodName = mthodName.substring(0,mthodName.length()-suf.length());
			if("setStyleName".equals(mthodName)){
				cf.setStyleName(               Integer.parseInt((String)parms[0]),                            (String)parms[1]               );
				return table;
			}
			else if("setStylePrimaryName".equals(mthodName)){
				if(parms[1] != null && !"".equals((String)parms[1])){
					cf.setStyleName(               Integer.parseInt((String)parms[0]),                            (String)parms[1]               );
				}
				return table;
			}
			else if("setWidth".equals(mthodName)){
				cf.setWidth(                   Integer.parseInt((String)parms[0]),                            (String)parms[1]               );
				return table;
			}
			else if("getStyleName".equals(mthodName)){
				return cf.getStyleName(                Integer.parseInt((String)parms[0])                );
			}
			else if("getStylePrimaryName".equals(mthodName)){
				return cf.getStyleName(                Integer.parseInt((String)parms[0])                );
			}
			else if("getWidth".equals(mthodName)){
				// Width is read back from the matching child of the table's colgroup; if there is
				// no colgroup the result is "".
				Element e = getColElement(Integer.parseInt((String)parms[0]));
				if(e != null){
					return DOM.getElementProperty(e,"width");
				}else{
					return "";
				}
			}
		}
		return null;
	}

	/**
	 * Handles names ending in "getCellFormatter", with parms[0] and parms[1] the row and column
	 * strings and parms[2] the value.
	 */
	private Object execCellFormatter(String mthodName,Object[] parms){
		String suf = "getCellFormatter";
		HTMLTable.CellFormatter cf = table.getCellFormatter();
		if(mthodName.endsWith(suf)){
			mthodName = mthodName.substring(0,mthodName.length()-suf.length());
			if("setStyleName".equals(mthodName)){
				cf.setStyleName(               Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1]),             (String)parms[2]               );
				return table;
			}
			else if("setStylePrimaryName".equals(mthodName)){
				if(parms[2] != null && !"".equals((String)parms[2])){
					cf.setStyleName(               Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1]),             (String)parms[2]               );
				}
				return table;
			}
			else if("setVerticalAlignment".equals(mthodName)){
				if(parms[2] != null){
					cf.setVerticalAlignment(       Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1]), (HasVerticalAlignment.VerticalAlignmentConstant)parms[2]      );
				}
				return table;
			}
			else if("setHorizontalAlignment".equals(mthodName)){
				if(parms[2] != null){
					cf.setHorizontalAlignment(     Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1]), (HasHorizontalAlignment.HorizontalAlignmentConstant)parms[2]     );
				}
				return table;
			}
			else if("setWidth".equals(mthodName)){
				cf.setWidth(                   Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1]),  (String)parms[2]               );
				return table;
			}
			else if("setHeight".equals(mthodName)){
				cf.setHeight(                  Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1]),  (String)parms[2]               );
				return table;
			}
			else if("setHTML".equals(mthodName)){
				// The cell's HTML is left unchanged when Util.isWidget reports true for that cell.
				if(!Util.isWidget(table,Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1]))){
					table.setHTML(               Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1]),   (String)parms[2]       );
				}
				return table;
			}
			else if("getStyleName".equals(mthodName)){
				return cf.getStyleName(                Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1])            );
			}
			else if("getStylePrimaryName".equals(mthodName)){
				return cf.getStyleName(                Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1])            );
			}
			else if("getVerticalAlignment".equals(mthodName)){
			    return Util.getVerticalAlign(cf.getElement(Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1])));
			}
			else if("getHorizontalAlignment".equals(mthodName)){
				// Reads the td's align attribute and converts it to an alignment constant through
				// the horizontal-alignment delegate.
				HasHorizontalAlignmentDelegate del = new HasHorizontalAlignmentDelegate(null);
				return del.getParmObj(DOM.getElementProperty(cf.getElement(Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1])),"align"));
			}
			else if("getWidth".equals(mthodName)){
				return             DOM.getElementProperty(cf.getElement(Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1])),"width" );
			}
			else if("getHeight".equals(mthodName)){
				return             DOM.getElementProperty(cf.getElement(Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1])),"height");
			}
			else if("getHTML".equals(mthodName)){
				String s = table.getHTML(Integer.parseInt((String)parms[0]),Integer.parseInt((String)parms[1]));
				// HTML containing "widgetID" falls through to null, so only plain content is
				// reported as the HTML property.
				if(s.indexOf("widgetID") == -1) return s;
			}
		}
		return null;
	}

    /**
     * Finds the first child of the table element whose string form contains "COLGROUP" and returns
     * its i-th child, or null when there is none.
     */
    private Element getColElement(int i){
		Element parent = null;
		for(int j=0;j<DOM.getChildCount(table.getElement());j++){
		    Element e = DOM.getChild(table.getElement(),j);
			if(e.toString().toUpperCase().indexOf("COLGROUP") != -1){
			    parent = e;
			    break;
			}
		}
        if(parent != null){
			return DOM.getChild(parent,i);
		}
        return null;
	}

	/**
	 * Tries the horizontal converter first. The check is by reference, so the vertical converter
	 * runs only when the horizontal one hands back the very same string.
	 */
	public Object getParmObj(String parmStr){
		HasHorizontalAlignmentDelegate hhaDelegate = new HasHorizontalAlignmentDelegate(null);
		HasVerticalAlignmentDelegate hvaDelegate = new HasVerticalAlignmentDelegate(null);

		Object o = hhaDelegate.getParmObj(parmStr);
		if(o == parmStr){
		   o = hvaDelegate.getParmObj(parmStr);
		}

		return o;
	}

	public String[] getProps(){
	    return props;
	}

	/**
	 * GWT's setStyleName replaces every style name, so "design-table" overrides whatever the base
	 * call applied.
	 */
	public Widget setInitStyle(Widget widget){
       super.setInitStyle(widget);
       widget.setStyleName("design-table");
       return widget;
    }

	/**
	 * A null from the horizontal converter means it did not handle the value, so the vertical one
	 * is tried; the result can still be null.
	 */
	public  String makeParmString(Object o){
		HasHorizontalAlignmentDelegate hhaDelegate = new HasHorizontalAlignmentDelegate(null);
		HasVerticalAlignmentDelegate hvaDelegate = new HasVerticalAlignmentDelegate(null);

		String s = hhaDelegate.makeParmString(o);
		if(s == null){
		   s = hvaDelegate.makeParmString(o);
		}
		return s;
	}

	/**
	 * ctorCodeList[0] collects declarations, added only once (for example "RowFormatter
	 * rowFormatter;"), and ctorCodeList[1] collects statements. For each formatter, an assignment
	 * from name's getter is emitted, then one setter line per index and property.
	 */
	public void makeSetterCode(Widget dest,List[] ctorCodeList,String name, String className,String debugMode,String rpcName,Map variableMap){
		super.makeSetterCode(dest,ctorCodeList,name,className,debugMode,rpcName,variableMap);

		for(int k=0;k<formatters.length;k++){
			String fmt = formatters[k];
			String declear = className(fmt)+" "+fmt+";";
			if(!ctorCodeList[0].contains(declear)){
			   ctorCodeList[0].add(declear);
			}
			ctorCodeList[1].add(fmt+" = "+name+"."+getterName(fmt)+"();");
			for(int i=0;i<this.getCount(k);i++){
				for(int j=0;j<getProps(k).length;j++){
				   String prop = getProps(k)[j];
					setSetterCode(ctorCodeList[1],fmt,i,prop,name);
				}
			}
		}
	}

	/**
	 * Values that convert to null, "" or the two-character literal "" emit nothing. Row and column
	 * properties are written as fmt.setter(i,value). Cell properties first turn the flat index
	 * into a (row, column) pair.
	 */
	private void setSetterCode(List list,String fmt,int i,String prop,String name){
		String s = makeParmString(getByCnt(prop,i));
		if(prop.indexOf("CellFormatter") == -1){
			if(s != null && !"\"\"".equals(s) && !"".equals(s)){
				list.add(fmt+"."+Util.makeSetterName(getSimplePropName(prop))+"("+i+","+s+");");
			}
		}else{
			int[] addr = makeAddrByCnt(i);
			if(s != null && !"\"\"".equals(s) && !"".equals(s)){
				if("HTML".equals(getSimplePropName(prop))){
					// The "HTML" property is set on the table itself rather than on the formatter.
					fmt = name;
				}
				list.add(fmt+"."+Util.makeSetterName(getSimplePropName(prop))+"("+addr[0]+","+addr[1]+","+s+");");
			}
		}
	}

	/**
	 * Uses row 0's cell count as the width, so row 0 must have cells or the division throws. With
	 * 3 cells in row 0, index 7 gives row 7/3 = 2 and column 7%3 = 1.
	 */
	public int[] makeAddrByCnt(int i){
		int[] addr = new int[2];
		addr[0] = i/table.getCellCount(0);
		addr[1] = i%table.getCellCount(0);
		return addr;
	}

	/**
	 * Counts come from row 0, for example 3 rows of 4 cells give 3, 4 and 12 for keys 0, 1 and 2.
	 */
	public int getCount(int key){
		switch(key){
			case 0://row
				return table.getRowCount();
		    case 1://col
				return table.getCellCount(0);
		    default:
			   return table.getCellCount(0)*table.getRowCount();
		}
	}

	/**
	 * Builds suffixed names that exec routes to a formatter; for index 1 and "width" the name is
	 * "widthgetColumnFormatter".
	 */
	public String[] getProps(int i){
		String[] ss = new String[fmtProps[i].length];
		for(int j=0;j<ss.length;j++){
		   ss[j] = fmtProps[i][j]+getterName(formatters[i]);
		}
		return ss;
	}

	/**
	 * Strips the first matching formatter suffix, so "HTMLgetCellFormatter" gives "HTML"; a name
	 * with no suffix comes back unchanged.
	 */
	public String getSimplePropName(String prop){
		for(int i=0;i<formatters.length;i++){
		  String s = getterName(formatters[i]);
		  if(prop.endsWith(s)){
				 return prop.substring(0,prop.length()-s.length());
		  }
		}
		return prop;
	}

	/**
	 * For cells it returns null when the mapped column is past that row's real cell count. For
	 * example, with 3 cells in row 0 and 2 in row 1, index 5 maps to (1,2) and yields null.
	 */
	public Object getByCnt(String prop,int i){
		if(prop.indexOf("CellFormatter") == -1){
			return exec(Util.makeGetterName(prop),new Object[]{i+""});
		}else{
			int[] addr = makeAddrByCnt(i);
			if(table.getCellCount(addr[0])>addr[1]){
			  	return exec(Util.makeGetterName(prop),new Object[]{addr[0]+"",addr[1]+""});
			}
		}
		return null;
	}

	/**
	 * Unlike getByCnt, the cell address is not checked against the row's length before exec.
	 */
	public Object setByCnt(String prop,int i,Object o){
		if(prop.indexOf("CellFormatter") == -1){
			return exec(Util.makeSetterName(prop),new Object[]{i+"",o});
		}else{
			int[] addr = makeAddrByCnt(i);
			return exec(Util.makeSetterName(prop),new Object[]{addr[0]+"",addr[1]+"",o});
		}
	}

	public String getClassName(int i){
		return className(formatters[i]);
	}

	/**
	 * Returns a new array each call, so changing it does not move the stored address.
	 */
	public int[] getClikedAddr(){
		return new int[]{row,col};
	}

	/**
	 * A source that is not a FlexTable leaves the table untouched. Otherwise every source cell is
	 * copied, and for each cell and formatter value the matching entry in CP map 1 is compared.
	 * Any missing or differing entry clears the clone-same flag, and the new value is stored in CP
	 * map 2 under the same key.
	 */
	public Widget shallowCopy(Widget from){
		if(from instanceof FlexTable){
			DesignPanel dp = DesignPanel.getInstance();
			FlexTable ft = (FlexTable)from;
       		for(int row=0;row<ft.getRowCount();row++){
				for(int column=0;column<ft.getCellCount(row);column++){
					Widget w = ft.getWidget(row,column);
					// Cell keys are the source title followed by the row and column numbers.
					Object oc = dp.getCPMap1().get(from.getTitle()+row+column);
					if(oc == null){
					   dp.setCloneSame(false);
					   oc = "";
					}
					WidgetService ws = WidgetServiceFactory.getService(w);
					if(ws != null){
						   // Child widgets are cloned through their own service, not shared; a widget
						   // without one (a control label) is copied as its HTML.
						   table.setWidget(row,column,ws.getClone());
					}else{
					   // HTML is copied before comparing, and null HTML is compared through
					   // Util.nullSafe.
					   table.setHTML(row,column,ft.getHTML(row,column));
					   if(!oc.equals(Util.nullSafe(ft.getHTML(row,column)))){
						  dp.setCloneSame(false);
					   }
					   dp.getCPMap2().put(from.getTitle()+row+column,Util.nullSafe(ft.getHTML(row,column)));

					}
				}
			}
			// The base copy runs after the cells are filled and before the formatter pass.
			super.shallowCopy(from);

			//シャローコピー２：formatter
			TableDelegate ftd = new TableDelegate(ft);
			// The temporary delegate reads values from the source table, while setByCnt writes
			// them to this one. Counts come from this delegate's table, and only the rowprops
			// names (styleName and verticalAlign) are copied, for each of the three formatters.
			for(int k=0;k<formatters.length;k++){
				for(int j=0;j<this.getCount(k);j++){
					for(int i=0;i<rowprops.length;i++){
					   String prop = rowprops[i]+Util.makeGetterName(formatters[k]);
					   Object of = ftd.getByCnt(prop,j);
					   setByCnt(prop,j,of);
					   Object oc = dp.getCPMap1().get(from.getTitle()+prop+j);
					   if(oc == null || !oc.equals(Util.nullSafe(of))){
						  dp.setCloneSame(false);
					   }
					   dp.getCPMap2().put(from.getTitle()+prop+j,Util.nullSafe(of));
					}
				}
			}
		}
		return table;
	}

}
