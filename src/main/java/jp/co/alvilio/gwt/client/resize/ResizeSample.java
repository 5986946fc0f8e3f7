/*
 * Entry point that builds one RootWindow and two resizable windows of 250×250 and 300×200 px. Each
 * window holds a text label and is placed at an absolute position before the root is attached to
 * the page. The windows get the root in their constructor so their grips can hand drags to it.
 */
package jp.co.alvilio.gwt.client.resize;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;

public class ResizeSample implements EntryPoint {

	/**
	 * ブートストラップ処理を行います。<br/>
	 */
	public void onModuleLoad() {
		//ルート・ウインドウを用意する。
		RootWindow root=new RootWindow();
		// The class is for the page's CSS to style the root panel.
		root.addStyleName("root_window");
		//いくつか、リサイズ可能なウインドウを作り、スタイルとルート・ウインドウを設定する。
		ResizableWindow window1=new ResizableWindow(root);
		window1.setPixelSize(250, 250);
		ResizableWindow window2=new ResizableWindow(root);
		window2.setPixelSize(300, 200);
		//サンプル・コンテンツを作って、windowに貼り付ける。
		Label label1=new Label("Lorem ipsum dolor sit amet, consectetuer adipiscing elit. Suspendisse mollis faucibus orci. Curabitur sit amet lacus vel pede blandit venenatis. Ut eu justo et orci tempus dapibus. Nam quis magna. Praesent consectetuer semper quam. Etiam in velit non magna faucibus laoreet. Morbi egestas arcu.");
		Label label2=new Label("Donec consectetuer risus vitae pede. Praesent vitae erat. Suspendisse potenti. Aenean volutpat, magna at dignissim pellentesque, magna massa pretium augue, vitae convallis nunc dolor ut lacus. Integer quis purus. Suspendisse venenatis laoreet lectus. Cras malesuada. Vestibulum bibendum. Donec varius aliquet massa.");
		window1.setContent(label1);
		window2.setContent(label2);
		//RootWindowに張り付けて、root要素にもくっつける。
		root.add(window1, 10, 10);
		root.add(window2, 50, 300);
		// The host page must contain an element with id "root".
		RootPanel.get("root").add(root);
	}

}
