/*
 * Sends one HTTP request built from name/value pairs and returns the whole response body as UTF-8
 * text; SingleTrackActivity_engca calls it from LoadQuiz's background thread.
 */
package com.fenrevik.engca.helper;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class JSONParser {

	/**
	 * GET sends the params URL-encoded as the query, POST as a form body. Returns the response
	 * body, or an empty string when the request fails.
	 */
	public String makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair param : params) {
				// The '&' goes only between pairs, so main_id=2 followed by x=y gives
				// main_id=2&x=y.
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(param.getName(), "UTF-8"))
						.append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection conn;
			if (method.equals("POST")) {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				os.write(query.toString().getBytes("UTF-8"));
				os.close();
			} else {
				// Any method other than POST is sent as GET, and with no params the URL is used
				// unchanged.
				conn = (HttpURLConnection) new URL(query.length() > 0 ? url
						+ "?" + query : url).openConnection();
			}
			// getInputStream throws for HTTP error statuses as well as for connection failures, so
			// both of these end in the catch.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4 KB chunks until the end of the stream.
			for (int n; (n = is.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			is.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.e("JSON Parser", "Request failed: " + url, e);
			return "";
		}
	}
}
