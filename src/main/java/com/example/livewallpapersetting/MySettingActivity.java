/*
 * Extends the wallpaper settings screen so that every creation also starts a ServiceLauncher,
 * built with the application context rather than the activity.
 */
package com.example.livewallpapersetting;

import android.os.Bundle;

import com.example.servicejar.ServiceLauncher;

public class MySettingActivity extends LiveWallpaperSettingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new ServiceLauncher(getApplicationContext())
				.start();
	}
}
