package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;
import java.util.Map;

/**
 * <p>Widgetをラップし、WIDGETを作成するサービス。</p>
 * <p>設計用パネルでWidgetをインスタンス化するとき、インスタンス化に伴う処理
 * 例えば、スタイルをあてるとかStylePrimaryNameをセットするとか、アドレス用の名前をつけるとか
 * （それにより、ソースファイル生成時のフィールド名を決めるとか）をするのに使用する。</p>
 */
public interface WidgetService {
	/**
	 * ソースファイル生成メソッド。ソースファイルのインスタンス化文やwidgetに関するコードを生成する。
	 * @param sourceParams ソースファイルを組み立てるためのList[]配列
	 * @param widgetsrcMap ウィジェットのソース情報のマップ
	 * @return 生成結果のList[]配列
	 */
	public List[] makeSource(List[] sourceParams,Map widgetsrcMap);
	
	public PopupPanel makeBar();
	/**
	 * @return ラベル
	 */
	public String getLabel();
	/**
	 * @return タグ文字列
	 */
	public String getTag();
	
	/**
	 * @return ソースコードを生成するとき、フィールドとしてインスタンス化するための文字列
	 * 右辺値に実際のウィジェット名が入る。
	 */
	public String getFieldString();
	/**
	 * @return ソースコードを生成するとき、実際にインスタンス化する文字列
	 */
	public String getInstanceString();
	/**
	 * Widgetのインスタンスを返す
	 * @return ウィジェットのインスタンス
	 */
	public Widget getInstance();
	/**
	 * すでに作成済みのウィジェットのインスタンスとパラメーターのマップを受け取る。
	 * ウィジェットのインスタンスにパラメーターをプロパティとして実際にセットする。
	 * 
	 * @param addr ウィジェットのアドレス
	 * @param props ウィジェットのプロパティのマップ
	 * @return ウィジェットのインスタンス
	 */
	public Widget getInstance(String addr, Map props);
	/** 初期スタイルを設定する　*/
	public Widget setInitStyle(Widget widget);
	/** WIDGETを追加したときの追加後の状態を実装するクラス　*/
	public Widget addWidget(Widget widget);
	/**
	 * 自分自身のウィジェットが何らかのウイジェットにドロップされたときのトリガーとなるメソッド。
	 * @param parent
	 */
	public void onAdd(Widget parent);
	
	/** クリックイベントを設定する　*/
	public void setClickEvent(Event event);

	/** WIDGET保持の構造を元の状態に戻すクラス　*/
	public void removeWidget(Widget widget);
	/**
	 * Generates the statement that adds src, named objName, to this widget, named parentName.
	 * variableMap maps each widget to its field name.
	 */
	public String getAddCode(Widget src, List[] codeList, 
			String parentName, String objName,	Map variableMap);
	public Widget getClone();
	public void setTargetInfo(Widget target, Widget addInfo);
	/**
	 * 追加できるか<br>
	 * DesignPanelにウィジェットを追加できる場合にウィジェットのサービスで意味を選択するとき、候補で選択すべきで
	 * あるか否かを返す
	 * @return 追加可否
	 */
	public boolean isAddable();
	/**
	 * Widget追加後のsetWidth&setHeightを行う時に使用する
	 * @return ローカルクリックでのsetWidth,setHeightができるか
	 */
	public boolean isClickResize();
	/**
	 * 親WidgetにたしたりするWidgetの種類
	 */
	public boolean isAddableToParent();
	/**
	 * 親Widgetからたしたり引いたりされるWidgetの種類
	 */
	public boolean isRemovableToParent();
	/**
	 * The one-argument constructors of the services in this package pass a null parent.
	 */
	public Widget getParent();
	public Map getPropMap();
	public void setPropMap(Map props);
	public List getProps();
	public List getInnerProps();
	/**
	 * Takes positional arguments. execByString takes a call as written in the source, such as
	 * setWidth("100px"), and resolves its variable names through variableMap.
	 */
	public Object exec(String methodName, Object[] methodParams);
	public Object execByString(String methodCall, Map variableMap);
	public Widget shallowCopy(Widget widget);
}
