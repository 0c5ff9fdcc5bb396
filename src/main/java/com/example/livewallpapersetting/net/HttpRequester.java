/*
 * Sends JSON requests by HTTP POST and reads the network state. request checks the state cached in
 * NetworkConfig, not the live one, before it connects. It posts the JSON object as UTF-8 and
 * returns the response body as a string. It returns null when there is no network, on any status
 * other than 200, and on any I/O failure. getNetworkState asks ConnectivityManager and classifies
 * the active network as none, Wi-Fi or mobile.
 */
package com.example.livewallpapersetting.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.livewallpapersetting.net.config.NetworkConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequester {
	/**
	 * These three values are the ones getNetworkState returns and request compares
	 * NetworkConfig.networkState against.
	 */
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;

	/**
	 * Posts the JSON object to the URL and returns the response body, or null when there is no
	 * network, the server answers with an error or the connection fails.
	 */
	public String request(Context context, String url, JSONObject params) {
		// Uses the cached static state. Until something stores a value there it is 0, which equals
		// NETWORK_NONE, so request returns null without connecting.
		if (NetworkConfig.networkState == NETWORK_NONE) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// A timeout raises an IOException, so a server that does not answer within 10 seconds
			// also gives null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Enabling output makes HttpURLConnection send the request as a POST.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(params.toString().getBytes("UTF-8"));
			out.close();
			// Any non-200 status gives null and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null result means there is no active network.
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		// Any connected network other than Wi-Fi counts as mobile, so ethernet, for example,
		// returns NETWORK_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI
				: NETWORK_MOBILE;
	}

	public static boolean isNetworkAvailable(Context context) {
		return getNetworkState(context) != NETWORK_NONE;
	}
}
