/*
 * Broadcasts the notifier's finishAction with the task id as "resourceId", and is run through the
 * notifier's handler when a download is cancelled.
 */
package com.example.livewallpapersetting.download;

import android.content.Intent;

class CompletionBroadcaster implements Runnable
{
	final DownloadNotifier notifier;
	
	CompletionBroadcaster(final DownloadNotifier notifier)
	{
		this.notifier = notifier;
	}
	
	@Override
	public void run()
	{
		Intent intent = new Intent();
		intent.setAction(notifier.finishAction);
		intent.putExtra("resourceId", notifier.task.id);
		notifier.context.sendBroadcast(intent);
	}
}
