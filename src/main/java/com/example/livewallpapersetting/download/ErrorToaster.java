/*
 * Shows the toast for a download error code on the notifier's handler thread, then broadcasts
 * finishAction with the task id. Codes 0, 2, 3 and 4 each have a message. Code 5 shows its message
 * and returns before the broadcast. Any other code shows nothing but still broadcasts.
 */
package com.example.livewallpapersetting.download;

import android.content.Intent;
import android.widget.Toast;

import com.jalvaza.R;

class ErrorToaster implements Runnable
{
	final DownloadNotifier notifier;
	
	ErrorToaster(final DownloadNotifier notifier, final int errorCode)
	{
		this.notifier = notifier;
		this.errorCode = errorCode;
	}
	
	private final int errorCode;
	
	@Override
	public void run()
	{
		if (errorCode == 0) Toast.makeText(notifier.context,
				notifier.context.getString(R.string.error_url), Toast.LENGTH_LONG).show();
		else if (errorCode == 2) Toast.makeText(notifier.context,
				notifier.context.getString(R.string.storage_space_no_enough), Toast.LENGTH_LONG).show();
		else if (errorCode == 3) Toast.makeText(notifier.context,
				notifier.context.getString(R.string.network_tryAgain), Toast.LENGTH_LONG).show();
		else if (errorCode == 4) Toast.makeText(notifier.context,
				notifier.context.getString(R.string.no_sdcard), Toast.LENGTH_LONG).show();
		else if (errorCode == 5) {
			Toast.makeText(notifier.context,
					notifier.context.getString(R.string.file_being_used), Toast.LENGTH_LONG).show();
			return;
		}
		
		Intent completeIntent = new Intent();
		completeIntent.setAction(notifier.finishAction);
		completeIntent.putExtra("resourceId", notifier.task.id);
		notifier.context.sendBroadcast(completeIntent);
	}
}
