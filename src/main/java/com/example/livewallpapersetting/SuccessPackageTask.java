/*
 * Runnable for SettingSuccessActivity that reports the opened resource's package name through
 * ApiRequests.reportMarketOpen, with AppConfig's channel id and device info, off the main thread.
 */
package com.example.livewallpapersetting;

import com.example.livewallpapersetting.model.AppResource;

class SuccessPackageTask implements Runnable {

	final private SettingSuccessActivity activity;
	private final AppResource resource;

	SuccessPackageTask(SettingSuccessActivity activity,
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
