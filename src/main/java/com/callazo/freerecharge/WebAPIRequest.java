/*
 * Fetches a URL by HTTP GET and returns the body as a UTF-8 string, with connect and read timeouts
 * of 15 seconds each.
 */
package com.callazo.freerecharge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebAPIRequest {

	/**
	 * HTTP(S) GET; returns the response body, or "" when the request fails.
	 * Spaces left unencoded in the url are escaped here.
	 */
	public String performGet(String url) {
		try {
			// Only spaces are escaped; any other character that needs encoding must arrive already
			// encoded.
			HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
