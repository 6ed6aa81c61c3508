package com.example.qiumishequouzhan.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

	/**
	 * POSTs json (an empty body when null) to url and returns the response body; on a network
	 * error an empty array, which the callers' JSON parse turns into their failure branch.
	 */
	public static byte[] GetWebServiceJsonContent(String url, String json) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			if (json != null) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
			out.close();
			InputStream in = conn.getInputStream();
			try {
				return in.readAllBytes();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return new byte[0];
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
