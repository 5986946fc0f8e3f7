/*
 * Parses the first part of a multipart upload by hand, reading the request body line by line: the
 * boundary, the header with the file name, the Content-Type line, a blank line, and then body
 * lines until a line containing the boundary. The body bytes are decoded as Shift_JIS and stored
 * in the session attribute "filesource".
 */
package jp.co.alvilio.gwt.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ファイルの読み込み。
 */
public class OpenFile extends HttpServlet {
	/**
	 * bean用.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ファイル名設定用定数.
	 */
	final static String FILE_NAME_STRING = "filename=";
	/**
	 * contentタイプ設定用定数.
	 */
	final static String CONTENT_TYPE_HEADER = "Content-Type: ";

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		// readLine reads at most 4096 bytes per call, so a longer line comes back in several
		// pieces.
		byte[] buffer = new byte[4096];
		int size;
		String header, fileName;
		// リクエストの入力ストリームを取得
		ServletInputStream in = request.getInputStream();

		// バウンダリの読み込み
		size = in.readLine(buffer, 0, buffer.length);
		// Example: "--xyz\r\n" is 7 bytes, and dropping 2 leaves the 5-character boundary "--xyz".
		String boundary = new String(buffer, 0, size - 2); // CRLFの分を省いている

		// ファイル名の読み込み
		size = in.readLine(buffer, 0, buffer.length);
		// Example: for the header ending in filename="C:\d\a.txt" followed by CR LF, dropping 1
		// byte removes the LF. The substring then starts after the opening quote and stops before
		// the closing quote and CR.
		header = new String(buffer, 0, size - 1);
		// ファイル名を抽出
		fileName = header.substring(header.indexOf(FILE_NAME_STRING) + FILE_NAME_STRING.length()
				+ 1, header.length() - 2);

		File file = new File(fileName);
		// getName keeps only the last path element, using the server's path separator.
		fileName = file.getName();

		// Content-Type
		size = in.readLine(buffer, 0, buffer.length);
		header = new String(buffer, 0, size - 1);

		// 空行を読み込み
		size = in.readLine(buffer, 0, buffer.length);

		// ソースをバイト列で読み込み、最後にShift_JIS(保存時の文字コード)で文字列にする。
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Each line is copied with its line ending; the first line containing the boundary,
		// including the closing boundary, ends the body.
		while ((size = in.readLine(buffer, 0, buffer.length)) != -1) {
			String s = new String(buffer, 0, size);

			// 区切り文字の場合は終了
			if (s.indexOf(boundary) != -1) {
				break;
			}

			bytes.write(buffer, 0, size);
		}
		in.close();
		// 区切り文字の前のCRLFは区切り文字に属するので除く
		byte[] source = bytes.toByteArray();
		// Example: the body "abc\r\n" is 5 bytes; source[3] is '\r', so length becomes 3 and the
		// CR LF that belongs to the boundary is dropped.
		int length = source.length >= 2 && source[source.length - 2] == '\r' ? source.length - 2 : source.length;
		request.getSession().setAttribute("filesource", new String(source, 0, length, "Shift_JIS"));
	}
}
