/*
 * Background fetch of the recommended-app list. The JSON text is parsed with Gson into a
 * ResourceList, whose three lists and title are written straight into the activity's fields. It
 * then posts statusOk or statusFailed through the activity's handler so the main thread can react.
 */
package com.example.livewallpapersetting;

import android.os.Message;

import com.example.livewallpapersetting.model.ResourceList;
import com.google.gson.Gson;

class ResourceListLoader implements Runnable {
	
	final private LiveWallpaperSettingActivity activity;
	
	ResourceListLoader(LiveWallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String data = ApiRequests.fetchAppList(activity,
				AppConfig.packageName, 10, 1, 0);
		Message msg = new Message();
		if (data != null) {
			try {
				Gson parser = new Gson();
				ResourceList list = parser.fromJson(data, ResourceList.class);
				activity.featuredApps = list.redata;
				activity.normalApps = list.listdata;
				activity.adApps = list.addata;
				activity.title = list.title;
				msg.arg1 = LiveWallpaperSettingActivity.statusOk;
			} catch (Exception e) {
				msg.arg1 = LiveWallpaperSettingActivity.statusFailed;
			}
		} else {
			msg.arg1 = LiveWallpaperSettingActivity.statusFailed;
		}
		activity.handler.sendMessage(msg);
	}
}
