/*
 * Exercises the designer's dialogs end to end: each is opened through a DesignPanel command or
 * menu item, its fields are filled by label and its buttons pressed, then the widgets and
 * generated source are checked. DesignTestBase records alerts, so the replace dialog's messages
 * can be read back with lastAlert.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * The properties dialog with search/replace, add style, and the FlexTable size and formatter
 * dialogs, each through DesignPanel's commands and the dialogs' own buttons.
 */
public class DialogsTest extends DesignTestBase {

	public void testPropertiesAndReplace() {
		VerticalPanel vp = (VerticalPanel)add(dp.getBasePanel(), new WidgetServiceVP(null));
		TextBox tb = (TextBox)add(vp, new WidgetServiceTB(null));
		rightClick(tb.getElement());
		dp.new Props().execute();
		Element dialog = dp.pdialog.getElement();
		// field finds each input by the property name in the cell beside it, and nothing reaches
		// tb until set is pressed.
		field(dialog, "width").setValue("140px");
		field(dialog, "text").setValue("hello");
		clickButton("set");
		assertEquals("140px", Util.getWidth(tb));
		assertEquals("hello", tb.getText());
		assertTrue(withoutNumbers(generate()).indexOf("tb_N.setText(\"hello\");") != -1);

		clickButton("replace");
		Element body = RootPanel.getBodyElement();
		field(body, "検索：").setValue("nothing");
		field(body, "置換：").setValue("x");
		// The labels and messages are the dialog's own Japanese text for search, replace and run,
		// then "not found" and "replace finished".
		clickButton("実行");
		assertEquals("文字列が見つかりませんでした。", lastAlert());
		// HELLO matches the field's "hello", and the replacement changes only the dialog field
		// until set applies it.
		field(body, "検索：").setValue("HELLO");
		field(body, "置換：").setValue("bye");
		clickButton("実行");
		assertEquals("置換終了", lastAlert());
		assertEquals("bye", field(dialog, "text").getValue());
		clickButton("set");
		assertEquals("bye", tb.getText());

		rightClick(vp.getElement());
		dp.new AllProps().execute();
		String all = dp.apdialog.getElement().getInnerText();
		// AllProps lists the container and its children, so both titles appear.
		assertTrue(all.indexOf(vp.getTitle()) != -1 && all.indexOf(tb.getTitle()) != -1);
	}

	public void testAddStyle() {
		TextBox tb = (TextBox)add(dp.getBasePanel(), new WidgetServiceTB(null));
		dp.onClick(dp.cssBtn);
		dp.ta.setText(".my-style { width: 222px; }");
		clickButton("add style");
		assertTrue(dp.getStyleNames().contains("my-style"));
		tb.setStyleName("my-style");
		tb.setWidth("");
		// With the inline width cleared, the rule's 222px takes effect, which shows the added rule
		// is live on the page.
		assertEquals(222, tb.getOffsetWidth());
		// The added rule follows the css marker in the generated source.
		assertTrue(generate().endsWith("//css\n.my-style { width: 222px; }"));
	}

	public void testTableResizeAndFormatters() {
		final FlexTable ft = (FlexTable)add(dp.getBasePanel(), new WidgetServiceFT(null));
		clickButton("OK");
		final Element body = RootPanel.getBodyElement();
		rightClick(ft.getCellFormatter().getElement(0, 0));
		// MenuBar runs the item's command after the click event, so each next step waits in
		// later(), and only the innermost one calls finishTest.
		menu("resize");
		later(() -> {
			// The resize dialog starts from the current three rows.
			assertEquals("3", field(body, "rows").getValue());
			field(body, "rows").setValue("2");
			field(body, "columns").setValue("4");
			clickButton("OK");
			assertEquals(2, ft.getRowCount());
			assertEquals(4, ft.getCellCount(1));
			rightClick(ft.getCellFormatter().getElement(0, 0));
			menu("rowFormater");
			later(() -> {
				// Formatter fields are numbered from one: ROW2 sets row formatter index 1 and COL1
				// column index 0, while R1C0 names cell (1,0) directly.
				field(body, "ROW2").setValue("design-tableHeader");
				clickButton("set");
				assertEquals("design-tableHeader", ft.getRowFormatter().getStyleName(1));
				rightClick(ft.getCellFormatter().getElement(0, 0));
				menu("columnFormater");
				later(() -> {
					field(body, "COL1").setValue("gwt-MenuBar");
					clickButton("set");
					rightClick(ft.getCellFormatter().getElement(0, 0));
					menu("cellFormater");
					later(() -> {
						field(body, "R1C0").setValue("design-whiteLabel");
						clickButton("set");
						assertEquals("design-whiteLabel", ft.getCellFormatter().getStyleName(1, 0));
						String source = generate();
						assertTrue(source.indexOf("rowFormatter.setStyleName(1,\"design-tableHeader\");") != -1);
						assertTrue(source.indexOf("columnFormatter.setStyleName(0,\"gwt-MenuBar\");") != -1);
						assertTrue(source.indexOf("cellFormatter.setStyleName(1,0,\"design-whiteLabel\");") != -1);
						finishTest();
					});
				});
			});
		});
	}

	public void testRowColDialogKeepsControlLabelsInLastCells() {
		FlexTable ft = new FlexTable();
		dp.getBasePanel().setWidget(ft);
		Element body = RootPanel.getBodyElement();
		new RowColDialog(ft, 3, 3).center();
		clickButton("OK");
		ft.setWidget(1, 2, new TextBox());
		new RowColDialog(ft, 3, 3).center();
		field(body, "rows").setValue("4");
		field(body, "columns").setValue("5");
		clickButton("OK");
		assertEquals(4, ft.getRowCount());
		for (int row = 0; row < 4; row++) {
			assertEquals(5, ft.getCellCount(row));
			// Growing to 4 by 5 moves each row's control label, reading ft plus the row number,
			// into column 4, and leaves the old label cell (0,2) without a widget.
			assertEquals("ft" + row, ft.getText(row, 4));
			assertTrue(Util.isCtlLabel(ft.getWidget(row, 4)));
		}
		assertFalse(Util.isWidget(ft, 0, 2));
		assertTrue(ft.getWidget(1, 2) instanceof TextBox);
		new RowColDialog(ft, 4, 5).center();
		field(body, "rows").setValue("2");
		field(body, "columns").setValue("3");
		clickButton("OK");
		assertEquals(2, ft.getRowCount());
		assertEquals(3, ft.getCellCount(0));
		// Shrinking to 2 by 3 puts row 0's label back in column 2, while row 1 keeps its TextBox
		// there.
		assertTrue(Util.isCtlLabel(ft.getWidget(0, 2)));
		assertTrue(ft.getWidget(1, 2) instanceof TextBox);
	}
}
