/*
 * Sends reporting and listing requests to a remote API and returns the raw response text. Each
 * method first stores the current network state in the shared NetworkConfig.networkState. It then
 * joins an endpoint name onto AppConfig.apiBaseUrl through buildUrl, adds query parameters by
 * string concatenation, and hands the URL and an empty JSONObject to a new HttpRequester. Every
 * exception is caught and dropped, so callers get null whenever building or sending fails.
 * buildStartDownloadUrl only builds the URL and does not contact the server. fetchAppList reads
 * AppConfig fields, so AppConfig.init must have run first.
 */
package com.example.livewallpapersetting;

import android.content.Context;

import com.example.livewallpapersetting.net.HttpRequester;
import com.example.livewallpapersetting.net.config.NetworkConfig;

import org.json.JSONObject;

public class ApiRequests {

	public static String reportInstall(Context context, int id,
			String channelId, String imei, String version, String packageName,
			int retype, String actype) {
		// The network state is written into shared static state before each request, so it
		// reflects the connection at the time of this call rather than at startup.
		NetworkConfig.networkState = HttpRequester.getNetworkState(context);
		// Stays null and is returned as null if any step below throws.
		String jsonData = null;
		try {
			JSONObject obj = new JSONObject();
			String url = buildUrl("install");
			// Example: channelId "c1", imei "x", version "1.0", packageName "a.b", id 7 and retype
			// 0 give "?channelId=c1&imei=x&version=1.0&p=a.b&id=7&retype=0".
			String params = "?" + "channelId" + "=" + channelId + "&" + "imei"
					+ "=" + imei + "&" + "version" + "=" + version + "&" + "p"
					+ "=" + packageName + "&" + "id" + "=" + id + "&"
					+ "retype" + "=" + retype;
			// actype is optional; when it is null the parameter is left out entirely, because
			// plain concatenation would otherwise send the text "null".
			if (actype != null) {
				params = params + "&" + "actype" + "=" + actype;
			}
			String realUrl = url + params;
			HttpRequester r = new HttpRequester();
			// The empty JSONObject is passed along with the URL, and the response text comes back
			// unchanged as this method's result.
			jsonData = r.request(context, realUrl, obj);

		} catch (Exception e) {
		}
		return jsonData;
	}

	/**
	 * Uses the same query as reportInstall but sends it to the "finishdown" endpoint; note that id
	 * comes after packageName in this signature.
	 */
	public static String reportFinishDownload(Context context, String channelId,
			String imei, String version, String packageName, int id,
			int retype, String actype) {
		NetworkConfig.networkState = HttpRequester.getNetworkState(context);
		String jsonData = null;
		try {
			JSONObject obj = new JSONObject();
			String url = buildUrl("finishdown");
			String params = "?" + "channelId" + "=" + channelId + "&" + "imei"
					+ "=" + imei + "&" + "version" + "=" + version + "&" + "p"
					+ "=" + packageName + "&" + "id" + "=" + id + "&"
					+ "retype" + "=" + retype;
			if (actype != null) {
				params = params + "&" + "actype" + "=" + actype;
			}
			String realUrl = url + params;
			HttpRequester r = new HttpRequester();
			jsonData = r.request(context, realUrl, obj);

		} catch (Exception e) {
		}
		return jsonData;
	}

	/**
	 * Sends only channelId and imei, to the "finishpage" endpoint.
	 */
	public static String reportFinishPage(Context context, String channelId,
			String imei) {
		NetworkConfig.networkState = HttpRequester.getNetworkState(context);
		String jsonData = null;
		try {
			JSONObject obj = new JSONObject();
			String url = buildUrl("finishpage");
			String params = "?" + "channelId" + "=" + channelId + "&" + "imei"
					+ "=" + imei;
			String realUrl = url + params;
			HttpRequester r = new HttpRequester();
			jsonData = r.request(context, realUrl, obj);

		} catch (Exception e) {
		}
		return jsonData;
	}

	/**
	 * Has the same two-parameter query as reportFinishPage, sent to the "walluse" endpoint
	 * instead.
	 */
	public static String reportWallUse(Context context, String channelId,
			String imei) {
		NetworkConfig.networkState = HttpRequester.getNetworkState(context);
		String jsonData = null;
		try {
			JSONObject obj = new JSONObject();
			String url = buildUrl("walluse");
			String params = "?" + "channelId" + "=" + channelId + "&" + "imei"
					+ "=" + imei;
			String realUrl = url + params;
			HttpRequester r = new HttpRequester();
			jsonData = r.request(context, realUrl, obj);

		} catch (Exception e) {
		}
		return jsonData;
	}

	/**
	 * Adds the package name as "p" to the channelId and imei pair and sends it to "marketopen";
	 * reportOpenList below does the same for "openlist".
	 */
	public static String reportMarketOpen(Context context, String channelId,
			String imei, String p) {
		NetworkConfig.networkState = HttpRequester.getNetworkState(context);
		String jsonData = null;
		try {
			JSONObject obj = new JSONObject();
			String url = buildUrl("marketopen");
			String params = "?" + "channelId" + "=" + channelId + "&" + "imei"
					+ "=" + imei + "&" + "p" + "=" + p;
			String realUrl = url + params;
			HttpRequester r = new HttpRequester();
			jsonData = r.request(context, realUrl, obj);

		} catch (Exception e) {
		}
		return jsonData;
	}

	public static String reportOpenList(Context context, String channelId,
			String imei, String p) {
		NetworkConfig.networkState = HttpRequester.getNetworkState(context);
		String jsonData = null;
		try {
			JSONObject obj = new JSONObject();
			String url = buildUrl("openlist");
			String params = "?" + "channelId" + "=" + channelId + "&" + "imei"
					+ "=" + imei + "&" + "p" + "=" + p;
			String realUrl = url + params;

			HttpRequester r = new HttpRequester();
			jsonData = r.request(context, realUrl, obj);

		} catch (Exception e) {
		}
		return jsonData;
	}

	/**
	 * Returns the complete "startdown" URL for the caller to hand to a downloader, without sending
	 * anything; it returns null if building the URL throws.
	 */
	public static String buildStartDownloadUrl(Context context, int id,
			String channelId, String imei, String version, String packageName,
			int retype, String actype) {
		NetworkConfig.networkState = HttpRequester.getNetworkState(context);
		String realUrl = null;
		try {

			String url = buildUrl("startdown");
			String params = "?" + "channelId" + "=" + channelId + "&" + "imei"
					+ "=" + imei + "&" + "version" + "=" + version + "&" + "p"
					+ "=" + packageName + "&" + "id" + "=" + id + "&"
					+ "retype" + "=" + retype;
			// Applies the same rule as reportInstall: actype is appended only when it is not null.
			realUrl = actype != null ? url + params + "&" + "actype" + "=" + actype
					: url + params;
		} catch (Exception e) {
		}
		return realUrl;
	}

	public static String fetchAppList(Context context, String wp, int maxCount,
			int boot, int ignore) {
		NetworkConfig.networkState = HttpRequester.getNetworkState(context);
		String jsonData = null;
		try {
			JSONObject obj = new JSONObject();
			String url = buildUrl("applist");
			// The "imei" parameter is filled from AppConfig.deviceInfo, not AppConfig.imei, and
			// channelId comes from AppConfig; wp is the only caller argument placed in the query.
			String params = "?" + "wp" + "=" + wp + "&" + "imei" + "="
					+ AppConfig.deviceInfo + "&" + "channelId" + "="
					+ AppConfig.channelId;
			String realUrl = url + params;

			HttpRequester r = new HttpRequester();
			jsonData = r.request(context, realUrl, obj);

		} catch (Exception e) {
		}
		return jsonData;
	}

	/**
	 * apiBaseUrl ends in "/", so the type becomes the last path segment; for example, "install"
	 * gives ".../wallpaper/appon/install".
	 */
	private static String buildUrl(String type) {
		return AppConfig.apiBaseUrl + type;
	}
}
