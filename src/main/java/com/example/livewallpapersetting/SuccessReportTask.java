/*
 * Runnable that sends the finish-page report with the channel id and IMEI from AppConfig, keeping
 * the request off the main thread.
 */
package com.example.livewallpapersetting;

class SuccessReportTask implements Runnable {

	final private SettingSuccessActivity activity;

	SuccessReportTask(SettingSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ApiRequests.reportFinishPage(activity, AppConfig.channelId,
				AppConfig.imei);
	}
}
