/*
 * Downloads the file at one URL into a cache folder and optionally decodes it for a callback. run
 * names the file after the URL and skips the network when that file already exists. A download is
 * written to a .part file and renamed when complete, so only finished downloads carry the final
 * name. If a callback is set, the bitmap is decoded on the worker thread and delivered on the main
 * thread. If a download fails, run returns and the callback is never called.
 */
package com.example.livewallpapersetting.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches an image into the cache folder, once for each URL, and hands it to the callback on the
 * main thread; with no callback it only fills the cache.
 */
public class AppDownloadTask implements Runnable {
	private final int resourceId;
	private final String cacheDir;
	private final String url;
	/**
	 * May be null; then run only fills the cache.
	 */
	public final IconCallback callback;

	public AppDownloadTask(Context context, int resourceId, String name, int type,
			String cacheDir, String url, IconCallback callback) {
		this.resourceId = resourceId;
		this.cacheDir = cacheDir;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The name comes only from the URL's hashCode in hex, so a second task for the same URL
		// reuses the file. A hash of -1, for example, gives the name "ffffffff".
		File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				// The exists check above looks only at the final name, so a half-written .part
				// file is never taken for a cached image.
				File part = new File(file.getPath() + ".part");
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				// Publishes the finished file under the name later tasks check.
				part.renameTo(file);
			} catch (IOException e) {
				// Failure is silent: no callback runs, so the caller keeps whatever it showed
				// before.
				return;
			}
		}
		if (callback != null) {
			// Decoded here, off the main thread; decodeFile gives null for data it cannot read,
			// and that null goes to the callback.
			final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			// Posted to the main looper so the callback may touch views.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onIconLoaded(resourceId, bitmap);
				}
			});
		}
	}
}
