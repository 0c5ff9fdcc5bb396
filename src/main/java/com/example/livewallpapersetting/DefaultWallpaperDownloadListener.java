/*
 * Dialog button handler that builds a start-download URL for AppConfig.pictureStorePackage and
 * passes it to DownloadLauncher, which saves the APK under AppConfig.apkDir.
 */
package com.example.livewallpapersetting;

import android.content.DialogInterface;

import com.example.livewallpapersetting.download.DownloadLauncher;

class DefaultWallpaperDownloadListener implements DialogInterface.OnClickListener {

	final private LiveWallpaperSettingActivity activity;

	DefaultWallpaperDownloadListener(LiveWallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The same fixed id and version string go into both the URL and the launch call, so change
		// them together.
		String url = ApiRequests.buildStartDownloadUrl(activity, 11111,
				AppConfig.channelId, AppConfig.imei, "1.2.7",
				AppConfig.pictureStorePackage, 0, "bz");
		DownloadLauncher.startDownload(activity, 11111, "秀壁纸",
				AppConfig.pictureStorePackage, "1.2.7", url, AppConfig.apkDir, 0);
	}
}
