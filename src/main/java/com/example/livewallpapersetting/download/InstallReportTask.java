package com.example.livewallpapersetting.download;

import com.example.livewallpapersetting.ApiRequests;
import com.example.livewallpapersetting.AppConfig;

/**
 * Reports an installed download, then ends the service when no download is left.
 */
class InstallReportTask implements Runnable {

	final DownloadReceiver receiver;
	private final DownloadTask task;

	InstallReportTask(DownloadReceiver receiver, DownloadTask task) {
		this.receiver = receiver;
		this.task = task;
	}

	@Override
	public void run() {
		// the wallpaper store is reported with actype bz, as DownloadNotifier does
		String actype = task.packageName.equals(AppConfig.pictureStorePackage) ? "bz" : null;
		ApiRequests.reportInstall(receiver.service, task.id, AppConfig.channelId,
				AppConfig.deviceInfo, task.version, task.packageName, task.type, actype);
		// This is checked only after the report is sent, so ending the service cannot cut the
		// report short. Any task still listed keeps the service running.
		if (DownloadService.activeTasks.isEmpty() && DownloadService.queuedTasks.isEmpty()) {
			receiver.service.exitProcess();
		}
	}
}
