package jp.co.alvilio.gwt.client.design;

import com.google.gwt.junit.tools.GWTTestSuite;

import junit.framework.Test;

/**
 * All GWTTestCases of the designer module in one suite, so the module compiles once with them all.
 */
public class DesignerTests extends GWTTestSuite {

	public static Test suite() {
		GWTTestSuite suite = new GWTTestSuite("designer");
		suite.addTestSuite(DesignPanelTest.class);
		suite.addTestSuite(DialogsTest.class);
		suite.addTestSuite(ResizeEditTest.class);
		suite.addTestSuite(SessionServiceTest.class);
		return suite;
	}
}
