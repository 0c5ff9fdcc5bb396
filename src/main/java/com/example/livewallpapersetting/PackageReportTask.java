/*
 * Runnable that reports, off the main thread, that a resource's package was opened, sending its
 * package name with AppConfig's channel id and device info.
 */
package com.example.livewallpapersetting;

import com.example.livewallpapersetting.model.AppResource;

class PackageReportTask implements Runnable {

	final private LiveWallpaperSettingActivity activity;
	private final AppResource resource;

	PackageReportTask(LiveWallpaperSettingActivity activity,
			AppResource resource) {
		this.activity = activity;
		this.resource = resource;
	}

	@Override
	public void run() {
		ApiRequests.reportMarketOpen(activity, AppConfig.channelId,
				AppConfig.deviceInfo, resource.package_name);
	}
}
