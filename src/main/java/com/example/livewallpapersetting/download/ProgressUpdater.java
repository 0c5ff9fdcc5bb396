/*
 * Redraws the existing progress notification with a given percentage and the file name cut to ten
 * characters, on the notifier's handler; showProgress must have set the notification and manager
 * first.
 */
package com.example.livewallpapersetting.download;

import com.jalvaza.R;

class ProgressUpdater implements Runnable
{
	final DownloadNotifier notifier;
	
	ProgressUpdater(final DownloadNotifier notifier, final int progress)
	{
		this.notifier = notifier;
		this.progress = progress;
	}
	
	private final int progress;
	
	@Override
	public void run()
	{
		notifier.notification.contentView.setProgressBar(R.id.notification_download_progressbar, 100, progress, false);
		notifier.notification.contentView.setTextViewText(R.id.notification_download_text,notifier.ellipsize(notifier.task.fileName, 10) + ":" + progress + "%");
		notifier.notificationManager.notify(notifier.task.id, notifier.notification);   
	}
}
