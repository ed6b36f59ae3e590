/*
 * Sends one form-encoded POST over HttpURLConnection and reads the whole reply as UTF-8 text,
 * turning any non-200 status or I/O error into null.
 */
package com.PRILEVO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ApiClient {

	/** POSTs params form-encoded (UTF-8) and returns the reply's body; null when the request fails. */
	public static String http_post(String url, Map<String, Object> params, Object extra) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// The separator goes before every pair but the first, in the map's iteration
				// order, so a=1 and b="x y" become a=1&b=x+y.
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as an empty field (key=) rather than as the text null.
				Object value = entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, other 2xx codes included, yields null without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Reads 1024-byte chunks until read returns -1 at the end of the stream, appending
			// each chunk in order.
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			// Runs on every path, the early returns included, so any connection that was opened is
			// released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
