/*
 * Downloads one APK over HTTP and reports each outcome to the listener. run checks the save
 * folder, the response code and the free space before writing. The file is written under a .part
 * name and renamed only once the whole body has arrived. Every failure calls onError with a code
 * and returns. On success, onFinish is called and then install.
 */
package com.example.livewallpapersetting.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads an APK into the save folder as resourceName.apk and tells the listener how it went.
 */
public class ResourceDownloader implements Runnable {
	private final DownloadListener listener;
	private final String url;
	private final String savePath;
	private final String resourceName;

	public ResourceDownloader(Context context, DownloadListener listener,
			String url, String savePath, String resourceName) {
		this.listener = listener;
		this.url = url;
		this.savePath = savePath;
		this.resourceName = resourceName;
	}

	@Override
	public void run() {
		File dir = new File(savePath);
		// A folder that is missing and cannot be created gives code 4 before any network use.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			listener.onError(4, 0);
			return;
		}
		// Adds .apk unless the name already ends in apk, so "notes" becomes "notes.apk" and
		// "notes.apk" stays as it is.
		String fileName = resourceName.endsWith("apk") ? resourceName
				: resourceName + ".apk";
		File file = new File(dir, fileName);
		// an unfinished download never stands under the final name
		File part = new File(dir, fileName + ".part");
		int progress = 0;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 is reported with code 0, the same code as a malformed URL.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				listener.onError(0, 0);
				return;
			}
			// getContentLength is -1 when the server sends no length; then the space check passes
			// and progress stays 0.
			long total = conn.getContentLength();
			if (total > dir.getUsableSpace()) {
				listener.onError(2, 0);
				return;
			}
			// Sent once, before any bytes; the progress worked out below is passed on only through
			// an error.
			listener.showProgress(0);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			long done = 0;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				// Computed in long to avoid overflow, then clamped to a percentage: 3,000,000 of
				// 4,000,000 bytes gives 75.
				progress = total > 0 ? (int) (done * 100 / total) : 0;
			}
			out.close();
			in.close();
		} catch (MalformedURLException e) {
			listener.onError(0, 0);
			return;
		} catch (IOException e) {
			// A dropped connection or a write failure gives code 3 along with the percentage
			// reached.
			listener.onError(3, progress);
			return;
		} finally {
			// Runs on every return path inside the try, including the early error returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Code 5 when the .part file cannot take the final name.
		if (!part.renameTo(file)) {
			listener.onError(5, 100);
			return;
		}
		// onFinish comes first, then install with the same file.
		listener.onFinish(100, file);
		listener.install(file);
	}
}
