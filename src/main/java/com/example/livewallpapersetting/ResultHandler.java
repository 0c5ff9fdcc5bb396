/*
 * Main-thread end of the list fetch: on statusOk it redraws the activity with the new lists and
 * then rewrites the local cache. statusFailed leaves the screen on its cached data.
 */
package com.example.livewallpapersetting;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

	final private LiveWallpaperSettingActivity activity;

	ResultHandler(LiveWallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int arg1 = msg.arg1;
		if (arg1 == LiveWallpaperSettingActivity.statusFailed) {

		} else if (arg1 == LiveWallpaperSettingActivity.statusOk) {
			activity.refreshViews();
			activity.saveResources();
		}
	}
}
