package jp.co.alvilio.gwt.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * OpenFile and GetFile on a real servlet container, with one session kept by a cookie.
 */
public class ServletsTest {
	private static Server server;
	private static String base;

	/**
	 * Reads (?get=name) or sets (?set=name&amp;value=v) a session attribute for the test.
	 */
	public static class SessionProbe extends HttpServlet {
		protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
			if (req.getParameter("set") != null) {
				req.getSession().setAttribute(req.getParameter("set"), req.getParameter("value"));
			} else {
				res.getWriter().print(req.getSession().getAttribute(req.getParameter("get")));
			}
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(OpenFile.class, "/openFile");
		context.addServlet(GetFile.class, "/getFile");
		context.addServlet(SessionProbe.class, "/probe");
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static String read(HttpURLConnection conn) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			in.transferTo(out);
		}
		return out.toString("UTF-8");
	}

	private static String get(String path) throws IOException {
		return read((HttpURLConnection)new URL(base + path).openConnection());
	}

	@Test
	public void openFileKeepsTheUploadedTextInTheSession() throws IOException {
		String text = "vp_1 = new VerticalPanel();\r\nvp_1.setTitle(\"x\");";
		String body = "--XyZ\r\n"
				+ "Content-Disposition: form-data; name=\"uploadFile\"; filename=\"design.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\n" + text + "\r\n--XyZ--\r\n";
		HttpURLConnection conn = (HttpURLConnection)new URL(base + "openFile").openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		assertEquals(200, conn.getResponseCode());
		assertEquals(text, get("probe?get=filesource").trim());
	}

	@Test
	public void getFileSendsTheDesignSourceAsAttachment() throws IOException {
		String source = "hp_1 = new HorizontalPanel();\n//css\n.a { color: red; }";
		get("probe?set=designsource&value=" + URLEncoder.encode(source, "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection)new URL(base + "getFile").openConnection();
		assertEquals(source, read(conn));
		assertEquals("attachment;filename=design.txt", conn.getHeaderField("Content-Disposition"));
	}
}
