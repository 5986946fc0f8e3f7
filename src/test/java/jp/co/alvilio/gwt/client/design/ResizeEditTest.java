/*
 * Checks resize mode, in-place cell editing and the two sample pages by dispatching synthetic
 * mouse events and reading back sizes, widgets and generated source.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import jp.co.alvilio.gwt.client.TestWidget;
import jp.co.alvilio.gwt.client.TestWidgetSample;
import jp.co.alvilio.gwt.client.resize.ResizableWindow;
import jp.co.alvilio.gwt.client.resize.ResizeSample;
import jp.co.alvilio.gwt.client.resize.RootWindow;

/**
 * Resize mode, edit mode, the resize sample page and the TestWidget example.
 */
public class ResizeEditTest extends DesignTestBase {

	/**
	 * Builds a left-button mousedown, mousemove or mouseup at (x, y), with the same values for
	 * screen and client coordinates; any other type string gives a mouseup.
	 */
	private static void mouse(Element e, String type, int x, int y) {
		Document d = Document.get();
		NativeEvent event = "mousedown".equals(type)
				? d.createMouseDownEvent(0, x, y, x, y, false, false, false, false, NativeEvent.BUTTON_LEFT)
				: "mousemove".equals(type)
				? d.createMouseMoveEvent(0, x, y, x, y, false, false, false, false, NativeEvent.BUTTON_LEFT)
				: d.createMouseUpEvent(0, x, y, x, y, false, false, false, false, NativeEvent.BUTTON_LEFT);
		e.dispatchEvent(event);
	}

	public void testResizeModeDragAndOff() {
		VerticalPanel vp = (VerticalPanel)add(dp.getBasePanel(), new WidgetServiceVP(null));
		TextBox tb = (TextBox)add(vp, new WidgetServiceTB(null));
		// A plain click on a designed widget puts it into resize mode with that widget as the
		// base.
		click(tb.getElement());
		assertNotNull(dp.resizeMode);
		assertSame(tb, dp.resizeMode.getBaseWidget());
		int width = tb.getOffsetWidth();
		int height = tb.getOffsetHeight();
		mouse(byClass(dp.resizeMode.getElement(), "lodgon-ResizeWindowImage"), "mousedown", 100, 100);
		// Dragging the handle from (100,100) to (150,130) should grow the box by 50 in width and
		// 30 in height.
		mouse(dp.resizeMode.getElement(), "mousemove", 150, 130);
		mouse(dp.resizeMode.getElement(), "mouseup", 150, 130);
		rightClick(tb.getElement());
		dp.new ResizeModeOff().execute();
		assertNull(dp.resizeMode);
		assertSame(vp, tb.getParent());
		// Leaving resize mode returns tb to vp with the new size kept, so generate writes the
		// width.
		assertEquals((width + 50) + "px", Util.getWidth(tb));
		assertEquals((height + 30) + "px", Util.getHeight(tb));
		assertTrue(generate().indexOf(".setWidth(\"" + (width + 50) + "px\");") != -1);
	}

	public void testEditTableCell() {
		FlexTable ft = (FlexTable)add(dp.getBasePanel(), new WidgetServiceFT(null));
		clickButton("OK");
		rightClick(ft.getCellFormatter().getElement(1, 1));
		dp.new Edit().execute();
		TextArea ta = (TextArea)ft.getWidget(1, 1);
		ta.setText("typed");
		// A click inside the TextArea keeps editing, and a click elsewhere writes its text into
		// the cell as HTML.
		click(ta.getElement());
		assertSame(ta, ft.getWidget(1, 1));
		click(dp.getBasePanel().getElement());
		assertEquals("typed", ft.getHTML(1, 1));
		assertTrue(withoutNumbers(generate()).indexOf("ft_N.setHTML(1,1,\"typed\");") != -1);

		click(ft.getCellFormatter().getElement(0, 0));
		assertSame(ft, dp.resizeMode.getBaseWidget());
		// The first click on a cell selects the table for resizing; the second leaves resize mode
		// and opens an editor in that cell, and clicking away then leaves (0,0) without a widget.
		click(ft.getCellFormatter().getElement(0, 0));
		assertNull(dp.resizeMode);
		assertTrue(ft.getWidget(0, 0) instanceof TextArea);
		click(dp.getBasePanel().getElement());
		assertFalse(Util.isWidget(ft, 0, 0));
	}

	public void testResizeSampleWindowsKeepMinimumSize() {
		Element div = Document.get().createDivElement();
		// ResizeSample attaches to an element with id root, so the test creates it first.
		div.setId("root");
		RootPanel.getBodyElement().appendChild(div);
		new ResizeSample().onModuleLoad();
		RootWindow root = (RootWindow)RootPanel.get("root").getWidget(0);
		assertEquals(2, root.getWidgetCount());
		ResizableWindow window = (ResizableWindow)root.getWidget(0);
		assertTrue(window.getElement().getInnerText().startsWith("Lorem ipsum"));
		mouse(byClass(window.getElement(), "lodgon-ResizeWindowImage"), "mousedown", 300, 300);
		// Dragging from (300,300) to (0,0) would shrink far past the window, but its style stops
		// at 150px by 100px.
		mouse(root.getElement(), "mousemove", 0, 0);
		assertEquals("150px", window.getElement().getStyle().getWidth());
		assertEquals("100px", window.getElement().getStyle().getHeight());
		mouse(root.getElement(), "mouseup", 700, 700);
		// A later release at (700,700) leaves the window wider than 300.
		assertTrue(window.getResizableWindowWidth() > 300);
	}

	public void testTestWidgetExample() {
		new TestWidgetSample().onModuleLoad();
		// The example widget is the last one added to the root panel.
		TestWidget widget = (TestWidget)RootPanel.get().getWidget(RootPanel.get().getWidgetCount() - 1);
		FlexTable ft = (FlexTable)widget.getWidget();
		assertEquals("347px", Util.getWidth(ft));
		assertEquals("227px", Util.getHeight(ft));
		assertEquals("lb1", ft.getText(0, 0));
		// Column 2 holds the control labels ft0 to ft2.
		for (int row = 0; row < 3; row++) {
			assertEquals("ft" + row, ft.getText(row, 2));
		}
	}
}
