/*
 * doGet(url, params) builds the full URL and passes it to doGet(url), which reads the whole body
 * into memory. It returns null on any status but 200 or on any exception, and it disconnects the
 * connection in every case.
 */
package com.brilavel.smartknorns.commonutil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET requests (10 s to connect and to read); null when the request fails.
 */
public class HttpUtil {

	private static final int TIMEOUT = 10000;

	/** GET url?params, the answer as UTF-8 text. */
	public static String doGet(String url, String params) {
		String fullUrl = params == null || params.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + params;
		byte[] body = doGet(fullUrl);
		if (body == null) {
			return null;
		}
		try {
			return new String(body, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}

	/** GET url, the answer's bytes. */
	public static byte[] doGet(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("GET");
			// Any status other than 200, 204 included, gives null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at the end of the stream; only the n bytes read are written, since
			// the last chunk usually fills buf only in part.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
