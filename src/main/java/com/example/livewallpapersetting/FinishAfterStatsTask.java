/*
 * Background task that sends the open-list report for the picture-store package, then finishes the
 * activity once the request call has returned.
 */
package com.example.livewallpapersetting;

class FinishAfterStatsTask implements Runnable {

	final private LiveWallpaperSettingActivity activity;

	FinishAfterStatsTask(LiveWallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ApiRequests.reportOpenList(activity, AppConfig.channelId,
				AppConfig.imei, AppConfig.pictureStorePackage);
		activity.finish();
	}
}
