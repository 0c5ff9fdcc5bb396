/*
 * Confirm-button handler for the activity's download dialog. It passes the resource chosen earlier
 * to handleResourceClick, which launches, downloads or opens it by install state and type.
 */
package com.example.livewallpapersetting;

import android.content.DialogInterface;

import com.example.livewallpapersetting.model.AppResource;

class ResourceDownloadClickListener implements DialogInterface.OnClickListener {

	final private LiveWallpaperSettingActivity activity;
	private final AppResource resource;

	ResourceDownloadClickListener(LiveWallpaperSettingActivity activity,
			AppResource resource) {
		this.activity = activity;
		this.resource = resource;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.handleResourceClick(resource);
	}
}
