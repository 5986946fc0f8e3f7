/*
 * Sends the session attribute "designsource" to the browser as a download named design.txt,
 * encoded as Shift_JIS bytes. A missing attribute produces an empty file. I/O exceptions are
 * printed and then rethrown to the container.
 */
package jp.co.alvilio.gwt.server;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * デザイン画面からのファイル保存
 */
public class GetFile extends HttpServlet {
	/**
	 * bean用.
	 */
	private static final long serialVersionUID = 1L;

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException,
			IOException {
		try {
			//セッションからデザインを設定されたhidden属性1を取得する。
			//未設定の場合は空のファイルにする。
			Object designsource = req.getSession().getAttribute("designsource");
			// Whatever object is stored is turned into text with toString.
			String source = designsource == null ? "" : designsource.toString();

			//contentタイプをファイル形式に設定する。(共通)
			res.setContentType("application/octet-stream; charset=Shift_JIS");
			//ファイル名を設定する.(内容次第で変更必要)
			res.setHeader("Content-Disposition", "attachment;filename=design.txt");
			//ファイルとしてダウンロードさせる。
			ServletOutputStream os = res.getOutputStream();
			// String.getBytes replaces characters that Shift_JIS cannot encode with the charset's
			// replacement bytes rather than failing.
			os.write(source.getBytes("Shift_JIS"));
			os.flush();
			os.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
}
