/*
 * Runnable started by the apply button that sends the wallpaper-use report with AppConfig's
 * channel id and IMEI, off the main thread.
 */
package com.example.livewallpapersetting;

class WallpaperUseTask implements Runnable {

	final private LiveWallpaperSettingActivity activity;

	WallpaperUseTask(LiveWallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ApiRequests.reportWallUse(activity, AppConfig.channelId,
				AppConfig.imei);
	}

}
