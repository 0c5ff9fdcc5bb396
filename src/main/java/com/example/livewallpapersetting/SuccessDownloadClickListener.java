/*
 * Dialog button handler for SettingSuccessActivity that passes the resource given at construction
 * to installResource; which button was pressed is not checked.
 */
package com.example.livewallpapersetting;

import android.content.DialogInterface;

import com.example.livewallpapersetting.model.AppResource;

class SuccessDownloadClickListener implements DialogInterface.OnClickListener {

	final private SettingSuccessActivity activity;
	private final AppResource resource;

	SuccessDownloadClickListener(SettingSuccessActivity activity,
			AppResource resource) {
		this.activity = activity;
		this.resource = resource;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.installResource(resource);
	}
}
