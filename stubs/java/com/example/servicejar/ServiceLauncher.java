// Stand-in for the outside service jar that MySettingActivity starts; it only logs that it started.
package com.example.servicejar;

import android.content.Context;
import android.util.Log;

public class ServiceLauncher {
	private final Context context;

	public ServiceLauncher(Context context) {
		this.context = context;
	}

	public void start() {
		Log.i("ServiceLauncher", "started for " + context.getPackageName());
	}
}
