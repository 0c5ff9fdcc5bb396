/*
 * Starts DownloadService for one APK, passing the download's details as intent extras under fixed
 * key names.
 */
package com.example.livewallpapersetting.download;

import android.content.Context;
import android.content.Intent;

/** Hands an APK download to DownloadService. */
public class DownloadLauncher {

	public static void startDownload(Context context, int id, String name,
			String packageName, String version, String url, String savePath,
			int retype) {
		// These key names must match the ones the service reads; the test builds the same intent
		// by hand with the same keys.
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("resourceId", id);
		intent.putExtra("resourceName", name);
		intent.putExtra("packageName", packageName);
		intent.putExtra("version", version);
		intent.putExtra("downloadUrl", url);
		intent.putExtra("downPath", savePath);
		intent.putExtra("retype", retype);
		// Returns at once; the download runs in the service.
		context.startService(intent);
	}
}
