/*
 * Reacts to package installs while the activity is registered. If the new package is a featured
 * app, the header icon is picked again. If it is in normalApps, that app moves to the end and the
 * grid is rebuilt. Removals are received but ignored.
 */
package com.example.livewallpapersetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.example.livewallpapersetting.model.AppResource;

class PackageChangeReceiver extends BroadcastReceiver {

	final private LiveWallpaperSettingActivity activity;

	PackageChangeReceiver(LiveWallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			Uri data = intent.getData();
			// The package name is the scheme-specific part of the package: URI.
			String pkgName = data.getSchemeSpecificPart();
			if (activity.featuredApps != null) {
				for (int m = 0; m < activity.featuredApps.size(); m++)
					if (activity.featuredApps.get(m).package_name
							.equals(pkgName)) {
						activity.loadFeaturedIcon();
						break;
					}
			}
			if (activity.normalApps != null) {
				for (int i = 0; i < activity.normalApps.size(); i++) {
					if (activity.normalApps.get(i).package_name.equals(pkgName)) {
						AppResource item = activity.normalApps.remove(i);
						activity.normalApps.add(item);
						activity.populateGrid();
						break;
					}
				}
			}
		}
	}
}
