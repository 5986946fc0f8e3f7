/*
 * Declares what the designer needs from a per-widget delegate: Ltext access by key, property
 * lists, invoking an accessor by method name, converting values to and from source-code text,
 * emitting setter and add code into shared code lists, and flags for adding, removing and
 * click-resizing.
 */
package jp.co.alvilio.gwt.client.design.delegate;

import com.google.gwt.user.client.ui.Widget;

import java.util.List;
import java.util.Map;

import jp.co.alvilio.gwt.client.design.Ltext;

public interface Delegate{
	/*Property Accesser*/
	public Ltext getLtext(String fst);
	public void setLtext(String fst,Ltext ltext);

	public String[] getProps();
	public String[] getInnerProps();
	public Object exec(String methodName, Object[] parameters);

	public Object getParmObj(String parmStr);

	public String makeParmString(Object parm);
	void makeSetterCode(Widget dest,List[] importAndCtorCodeList, String name, String className, String debugMode, String rpcName,Map variableMap);
	public boolean isAddable();
	public boolean isAddableToParent();
	public boolean isRemovableToParent();
	public String getAddCode(Widget widget, List[] codeList, String parentName, String objName,Map variableMap);
	public boolean isClickResize();
}
