/*
 * Starts an embedded Jetty server on a free port with OpenFile, GetFile and a probe servlet that
 * reads or writes session attributes, then exercises them over HTTP. A default CookieManager
 * returns the session cookie on every HttpURLConnection request, so all requests share one
 * session. Text uploaded to OpenFile is read back from filesource, and designsource set through
 * the probe is fetched from GetFile. A filter on /getFile replaces the response stream with a
 * minimal one. start runs once before the tests and stop once after them.
 */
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
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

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
	/**
	 * Root URL with the port chosen at start; it ends in a slash so paths append directly.
	 */
	private static String base;

	/**
	 * Reads (?get=name) or sets (?set=name&amp;value=v) a session attribute for the test.
	 */
	public static class SessionProbe extends HttpServlet {
		/**
		 * With set, stores the value parameter under that name and writes no body. Otherwise it
		 * prints the named attribute, and PrintWriter prints "null" when the attribute is absent.
		 */
		protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
			if (req.getParameter("set") != null) {
				req.getSession().setAttribute(req.getParameter("set"), req.getParameter("value"));
			} else {
				res.setContentType("text/plain; charset=UTF-8");
				res.getWriter().print(req.getSession().getAttribute(req.getParameter("get")));
			}
		}
	}

	/**
	 * Hands the servlet an output stream that keeps ServletOutputStream's own print methods, as
	 * containers other than Jetty do.
	 */
	public static class PlainStreamFilter implements Filter {
		public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
			// Fetched before the chain runs so that the wrapper's stream can forward every byte to
			// the real response.
			ServletOutputStream out = res.getOutputStream();
			chain.doFilter(req, new HttpServletResponseWrapper((HttpServletResponse)res) {
				public ServletOutputStream getOutputStream() {
					return new ServletOutputStream() {
						// Only write(int) is overridden, so print and array writes fall back to
						// ServletOutputStream's own implementations and arrive here one byte at a
						// time.
						public void write(int b) throws IOException {
							out.write(b);
						}
						public boolean isReady() {
							return true;
						}
						public void setWriteListener(WriteListener listener) {
						}
					};
				}
			});
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// Installed JVM-wide before any request, so the session cookie from the first response is
		// sent back on every later one.
		CookieHandler.setDefault(new CookieManager());
		// Port 0 lets the system pick a free port, which is read back below to build base.
		server = new Server(0);
		// Session support is needed for getSession in the probe and in the servlets.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(OpenFile.class, "/openFile");
		context.addServlet(GetFile.class, "/getFile");
		context.addServlet(SessionProbe.class, "/probe");
		context.addFilter(PlainStreamFilter.class, "/getFile", EnumSet.of(DispatcherType.REQUEST));
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Buffers the whole body and decodes it in one pass, so multibyte characters are never split
	 * across reads.
	 */
	private static String read(HttpURLConnection conn, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			in.transferTo(out);
		}
		return out.toString(charset);
	}

	private static String get(String path) throws IOException {
		return read((HttpURLConnection)new URL(base + path).openConnection(), "UTF-8");
	}

	/**
	 * Builds a one-part multipart body by hand with boundary XyZ and field uploadFile, and returns
	 * only the status code.
	 */
	private static int upload(byte[] file) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--XyZ\r\n"
				+ "Content-Disposition: form-data; name=\"uploadFile\"; filename=\"design.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\n").getBytes("UTF-8"));
		body.write(file);
		body.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
		HttpURLConnection conn = (HttpURLConnection)new URL(base + "openFile").openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		try (OutputStream out = conn.getOutputStream()) {
			body.writeTo(out);
		}
		return conn.getResponseCode();
	}

	@Test
	public void openFileKeepsTheUploadedTextInTheSession() throws IOException {
		String text = "vp_1 = new VerticalPanel();\r\nvp_1.setTitle(\"x\");";
		assertEquals(200, upload(text.getBytes("UTF-8")));
		assertEquals(text, get("probe?get=filesource").trim());
		// A saved design (Shift_JIS) whose line is longer than the servlet's read buffer.
		text = "x".repeat(4095) + "日本語\r\nvp_1.setTitle(\"縦\");";
		// Sent as Shift_JIS bytes but compared with the Java string, so OpenFile must decode the
		// upload as Shift_JIS, including the part that follows the long run of x.
		assertEquals(200, upload(text.getBytes("Shift_JIS")));
		assertEquals(text, get("probe?get=filesource"));
	}

	@Test
	public void getFileSendsTheDesignSourceAsAttachment() throws IOException {
		// URL-encoded because the source contains newlines, braces and spaces that a raw query
		// string cannot carry.
		String source = "hp_1 = new HorizontalPanel();\n//css\n.a { color: red; }";
		get("probe?set=designsource&value=" + URLEncoder.encode(source, "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection)new URL(base + "getFile").openConnection();
		// This source is ASCII only, so reading it as UTF-8 checks the content regardless of the
		// charset GetFile uses.
		assertEquals(source, read(conn, "UTF-8"));
		assertEquals("attachment;filename=design.txt", conn.getHeaderField("Content-Disposition"));
		source = "lb_1.setText(\"日本語\");";
		get("probe?set=designsource&value=" + URLEncoder.encode(source, "UTF-8"));
		conn = (HttpURLConnection)new URL(base + "getFile").openConnection();
		// The non-ASCII source is read back as Shift_JIS, so GetFile must encode the body in that
		// charset for the string to match.
		assertEquals(source, read(conn, "Shift_JIS"));
	}
}
