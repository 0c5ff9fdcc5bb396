package com.example.livewallpapersetting;

/**
 * Reports a finish-page view on a background thread.
 */
class SuccessStatsTask implements Runnable {

	final private SettingSuccessActivity activity;

	SuccessStatsTask(SettingSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ApiRequests.reportFinishPage(activity, AppConfig.channelId,
				AppConfig.imei);
	}
}
