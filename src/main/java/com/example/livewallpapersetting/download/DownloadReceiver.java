/*
 * Reacts to package-install broadcasts for DownloadService. When an installed package matches a
 * queued download, that download is removed from both of the service's static lists and reported
 * on a background thread.
 */
package com.example.livewallpapersetting.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Hears package installs for DownloadService: an installed download is reported and dropped.
 */
class DownloadReceiver extends BroadcastReceiver {

	/**
	 * Gives InstallReportTask the context for its request and the service to stop.
	 */
	final DownloadService service;

	DownloadReceiver(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The receiver may get other broadcasts; only package additions matter.
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			return;
		}
		// The data URI has the form package:name, and its scheme-specific part is the bare package
		// name.
		String pkgName = intent.getData().getSchemeSpecificPart();
		// Iterates over a copy because matching tasks are removed from the live list inside the
		// loop.
		for (DownloadTask task : new ArrayList<DownloadTask>(DownloadService.queuedTasks)) {
			if (task.packageName.equals(pkgName)) {
				// Removed from both lists before the report thread starts, so that thread's
				// emptiness check no longer counts this task.
				DownloadService.queuedTasks.remove(task);
				DownloadService.activeTasks.remove(task);
				// The report makes a network request, which Android does not allow on the main
				// thread. Every queued task with this package gets its own report.
				new Thread(new InstallReportTask(this, task)).start();
			}
		}
	}
}
