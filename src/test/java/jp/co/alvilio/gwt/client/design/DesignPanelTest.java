/*
 * Drives the designer through its menu commands and toolbar buttons, and checks both the widget
 * tree it builds and the source text it generates, then feeds that text back through import. Each
 * test starts from the empty base panel and the cleared undo, redo and copy state that
 * DesignTestBase sets up. Most steps right-click a widget first, because the commands act on the
 * widget the menu was opened over.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.alvilio.gwt.client.design.delegate.HasHorizontalAlignmentDelegate;
import jp.co.alvilio.gwt.client.design.delegate.HasVerticalAlignmentDelegate;

/**
 * The designer's jobs from the right-click menu and the toolbar, and the parsing and formatting
 * rules that generate and import rest on.
 */
public class DesignPanelTest extends DesignTestBase {

	public void testStartShowsToolbarAndBase() {
		// The start page puts the designer on the root panel with a 1200px base panel, and a right
		// click on the base opens the popup menu with its hint text.
		assertSame(RootPanel.get(), dp.getParent());
		assertEquals("1200px", Util.getWidth(dp.getBasePanel()));
		assertEquals("generate", dp.srcBtn.getText());
		assertEquals("clear", dp.clrBtn.getText());
		rightClick(dp.getBasePanel().getElement());
		assertEquals("Right click here!", dp.msgLabel.getText());
		assertTrue(dp.getPop().isShowing());
	}

	public void testAddEachKindIntoContainers() {
		Widget vp = add(dp.getBasePanel(), new WidgetServiceVP(null));
		assertTrue(vp instanceof VerticalPanel);
		assertSame(vp, dp.getBasePanel().getWidget());
		Widget hp = add(vp, new WidgetServiceHP(null));
		Widget sp = add(vp, new WidgetServiceSP(null));
		Widget tb = add(hp, new WidgetServiceTB(null));
		Widget lb = add(hp, new WidgetServiceLTB(null));
		assertTrue(hp instanceof HorizontalPanel && sp instanceof SimplePanel);
		assertTrue(tb instanceof TextBox && lb instanceof ListBox);
		assertSame(hp, tb.getParent());
		// A new FlexTable first asks for its size, and confirming the dialog's defaults with OK
		// gives three rows.
		FlexTable ft = (FlexTable)add(sp, new WidgetServiceFT(null));
		clickButton("OK");
		assertEquals(3, ft.getRowCount());
		// Right-clicking cell (1,0) makes that cell the target, so the next Add fills it.
		rightClick(ft.getCellFormatter().getElement(1, 0));
		dp.new Add(new WidgetServiceTB(null)).execute();
		assertTrue(ft.getWidget(1, 0) instanceof TextBox);
	}

	public void testGenerateClearImportRoundTrip() {
		VerticalPanel vp = (VerticalPanel)add(dp.getBasePanel(), new WidgetServiceVP(null));
		HorizontalPanel hp = (HorizontalPanel)add(vp, new WidgetServiceHP(null));
		TextBox tb = (TextBox)add(hp, new WidgetServiceTB(null));
		FlexTable ft = (FlexTable)add(vp, new WidgetServiceFT(null));
		clickButton("OK");
		rightClick(ft.getCellFormatter().getElement(1, 0));
		dp.new Add(new WidgetServiceLTB(null)).execute();
		tb.setTitle("name");
		tb.setStyleName("my-box");
		tb.setHeight("30px");
		// Quotes, a comma and an equals sign check that the argument is escaped on output and
		// split correctly on import.
		tb.setText("a \"b\", c = d");
		hp.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		ft.setCellSpacing(2);
		String source = generate();
		String plain = withoutNumbers(source);
		// Declarations lead the source in creation order; withoutNumbers turns names such as tb_12
		// into tb_N so the running counters don't matter.
		assertTrue(plain.startsWith("VerticalPanel vp_N;\nHorizontalPanel hp_N;\nTextBox tb_N;\n"));
		assertTrue(plain.indexOf("hp_N = new HorizontalPanel();\nhp_N.setTitle(") != -1);
		// A child's setters are written before the line that adds it to its parent.
		assertTrue(plain.indexOf("tb_N.setText(\"a \\\"b\\\", c = d\");\nhp_N.add(tb_N);") != -1);
		assertTrue(plain.indexOf("hp_N.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);") != -1);
		assertTrue(plain.indexOf("ft_N.setCellSpacing(2);") != -1);
		assertTrue(plain.indexOf("ft_N.setWidget(1,0,ltb_N);") != -1);
		// gwtSetUp emptied the style rules, so the css section is just its marker.
		assertTrue(plain.endsWith("\n//css\n"));

		dp.onClick(dp.clrBtn);
		assertNull(dp.getBasePanel().getWidget());
		dp.onClick(dp.impBtn);
		dp.ta.setText(source);
		clickButton("import");
		// After clear and import, regenerating gives the same source apart from the running
		// numbers.
		assertEquals(plain, withoutNumbers(generate()));
		VerticalPanel importedVp = (VerticalPanel)dp.getBasePanel().getWidget();
		TextBox imported = (TextBox)((HorizontalPanel)importedVp.getWidget(0)).getWidget(0);
		assertEquals("a \"b\", c = d", imported.getText());
		// The height survives the round trip as well as the escaped text.
		assertEquals("30px", Util.getHeight(imported));
	}

	public void testImportMenuItemAddsIntoContainer() {
		VerticalPanel vp = (VerticalPanel)add(dp.getBasePanel(), new WidgetServiceVP(null));
		rightClick(vp.getElement());
		dp.new Import().execute();
		// tb_2 is never declared; that line does not stop the later setTitle on tb_1, and the
		// imported box lands in vp, where the menu was opened.
		dp.ta.setText("TextBox tb_1;\ntb_1 = new TextBox();\ntb_2 = null;\ntb_1.setTitle(\"pasted\");\n");
		clickButton("import");
		assertEquals("pasted", last(vp).getTitle());
	}

	public void testRemoveAndClear() {
		VerticalPanel vp = (VerticalPanel)add(dp.getBasePanel(), new WidgetServiceVP(null));
		Widget tb = add(vp, new WidgetServiceTB(null));
		rightClick(tb.getElement());
		dp.new Remove().execute();
		// last() skips control labels, so null means no designed widget remains, while vp still
		// holds its control label at index 0.
		assertNull(last(vp));
		assertTrue(Util.isCtlLabel(vp.getWidget(0)));
		assertEquals(-1, generate().indexOf("TextBox"));
		dp.onClick(dp.clrBtn);
		// With nothing designed, only the css marker is generated.
		assertEquals("//css", generate().trim());
	}

	public void testCopyCutPaste() {
		VerticalPanel vp = (VerticalPanel)add(dp.getBasePanel(), new WidgetServiceVP(null));
		HorizontalPanel hp = (HorizontalPanel)add(vp, new WidgetServiceHP(null));
		Widget tb = add(hp, new WidgetServiceTB(null));
		rightClick(hp.getElement());
		dp.new Copy().execute();
		rightClick(vp.getElement());
		dp.new Paste().execute();
		dp.new Paste().execute();
		assertEquals(3, vp.getWidgetCount());
		HorizontalPanel pasted = (HorizontalPanel)vp.getWidget(2);
		// pasted is a separate HorizontalPanel whose child keeps tb's title, so Paste builds
		// widgets from the copy instead of moving hp.
		assertNotSame(hp, pasted);
		assertEquals(tb.getTitle(), pasted.getWidget(0).getTitle());
		rightClick(tb.getElement());
		// Cut takes tb out of hp, and the following Paste onto pasted raises its child count to
		// two.
		dp.new Cut().execute();
		assertNull(last(hp));
		rightClick(pasted.getElement());
		dp.new Paste().execute();
		assertEquals(2, pasted.getWidgetCount());
	}

	public void testUndoRedo() {
		VerticalPanel vp = (VerticalPanel)add(dp.getBasePanel(), new WidgetServiceVP(null));
		add(vp, new WidgetServiceTB(null));
		add(vp, new WidgetServiceTB(null));
		String two = generate();
		rightClick(dp.getBasePanel().getElement());
		// Each Undo steps back one change: three of them reach the empty base, and three Redos
		// bring back the same source.
		dp.new Undo().execute();
		assertEquals(1, ((VerticalPanel)dp.getBasePanel().getWidget()).getWidgetCount());
		dp.new Undo().execute();
		dp.new Undo().execute();
		assertNull(dp.getBasePanel().getWidget());
		dp.new Redo().execute();
		dp.new Redo().execute();
		dp.new Redo().execute();
		assertEquals(withoutNumbers(two), withoutNumbers(generate()));
	}

	public void testHtmlShowsOneTagALine() {
		VerticalPanel vp = (VerticalPanel)add(dp.getBasePanel(), new WidgetServiceVP(null));
		add(vp, new WidgetServiceTB(null));
		rightClick(vp.getElement());
		// The container's HTML is shown with each tag starting a line, so the VerticalPanel's
		// table opens it and the TextBox's input follows a newline.
		dp.new ShowElement().execute();
		String html = byClass(RootPanel.getBodyElement(), "gwt-TextArea").getPropertyString("value");
		assertTrue(html, html.startsWith("<table"));
		assertTrue(html, html.indexOf(">\n<input") != -1);
	}

	public void testEmptyInputIsHarmless() {
		assertEquals("//css", generate().trim());
		dp.onClick(dp.impBtn);
		// Importing empty text leaves the base empty.
		dp.ta.setText("");
		clickButton("import");
		assertNull(dp.getBasePanel().getWidget());
		final Widget vp = add(dp.getBasePanel(), new WidgetServiceVP(null));
		dp.onClick(dp.opnBtn);
		// Open file is submitted with nothing chosen; the timer waits 1500 ms, within the 10000 ms
		// allowance, then checks vp was not replaced.
		clickButton("open file");
		delayTestFinish(10000);
		new Timer() {
			public void run() {
				// Nothing was uploaded, so nothing was imported over the design.
				assertSame(vp, dp.getBasePanel().getWidget());
				finishTest();
			}
		}.schedule(1500);
	}

	public void testSetFactoryServesLaterCalls() {
		assertTrue(WidgetServiceFactory.getService(new TextBox()) instanceof WidgetServiceTB);
		final List list = new ArrayList();
		// setFactory swaps the factory behind WidgetServiceFactory's static calls; the finally
		// block puts the default back so later tests see its six services.
		WidgetServiceFactory.setFactory(new Factory() {
			public WidgetService getService(Widget widget) {
				return new WidgetServiceLTB(widget);
			}
			public List makeServiceList(Widget widget, Widget parent) {
				return list;
			}
		});
		try {
			assertTrue(WidgetServiceFactory.getService(new TextBox()) instanceof WidgetServiceLTB);
			assertSame(list, WidgetServiceFactory.makeServiceList(null, null));
		} finally {
			WidgetServiceFactory.setFactory(new DefaultFactoryImp());
		}
		assertEquals(6, WidgetServiceFactory.makeServiceList(null, null).size());
	}

	public void testExecByStringArgumentForms() {
		FlexTable ft = new FlexTable();
		TextBox tb = new TextBox();
		Map map = new HashMap();
		map.put("tb_9", tb);
		WidgetService ws = WidgetServiceFactory.getService(ft);
		// execByString resolves tb_9 through the map and accepts a space after the comma.
		ws.execByString("setWidget(0, 1, tb_9);", map);
		assertSame(tb, ft.getWidget(0, 1));
		// The quoted argument keeps its comma, and its escaped quotes and \n are decoded into real
		// quotes and a newline.
		ws.execByString("setHTML(1,0,\"a, \\\"b\\\"\\nc\");", map);
		assertEquals("a, \"b\"\nc", ft.getHTML(1, 0));
		// exec also takes the row and column as strings.
		assertEquals("a, \"b\"\nc", ws.exec("getHTML", new Object[]{"1", "0"}));
		// The setter name joined to getCellFormatter applies the alignment to that cell through
		// the cell formatter.
		ws.execByString("setVerticalAlignmentgetCellFormatter(1,0,HasVerticalAlignment.ALIGN_BOTTOM);", map);
		assertSame(HasVerticalAlignment.ALIGN_BOTTOM, Util.getVerticalAlign(ft.getCellFormatter().getElement(1, 0)));
		ws.execByString("setCellSpacing(4);", map);
		assertEquals(4, ft.getCellSpacing());
		// An empty quoted string sets an empty title rather than being skipped.
		ws.execByString("setTitle(\"\");", map);
		assertEquals("", ft.getTitle());
	}

	public void testAlignmentConversions() {
		HasHorizontalAlignmentDelegate h = new HasHorizontalAlignmentDelegate(null);
		HasVerticalAlignmentDelegate v = new HasVerticalAlignmentDelegate(null);
		assertSame(HasHorizontalAlignment.ALIGN_LEFT, h.getParmObj("left"));
		// A HorizontalPanel prefix is accepted too, while a vertical name given to the horizontal
		// delegate comes back as the very same string.
		assertSame(HasHorizontalAlignment.ALIGN_RIGHT, h.getParmObj("HorizontalPanel.ALIGN_RIGHT"));
		String other = "HasVerticalAlignment.ALIGN_TOP";
		assertSame(other, h.getParmObj(other));
		assertEquals("HasHorizontalAlignment.ALIGN_CENTER", h.makeParmString(HasHorizontalAlignment.ALIGN_CENTER));
		assertNull(h.makeParmString("center"));
		assertSame(HasVerticalAlignment.ALIGN_MIDDLE, v.getParmObj("middle"));
		assertSame(HasVerticalAlignment.ALIGN_TOP, v.getParmObj("HorizontalPanel.ALIGN_TOP"));
		assertEquals("HasVerticalAlignment.ALIGN_BOTTOM", v.makeParmString(HasVerticalAlignment.ALIGN_BOTTOM));
		// Through the base fallback, strings are quoted and numbers written bare.
		assertEquals("\"10px\"", v.makeParmString("10px"));
		assertEquals("3", v.makeParmString(Integer.valueOf(3)));
	}
}
