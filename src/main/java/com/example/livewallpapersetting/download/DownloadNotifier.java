/*
 * Reports one download task's lifecycle to the user and to other components. Each progress call
 * rebuilds a status-bar notification and, if set, broadcasts progressAction. Finishing redraws the
 * final percentage and broadcasts completeAction. Installing launches the package installer, turns
 * the notification into a tap-to-install entry and reports the finished download. A null action
 * string skips its broadcast. showProgress creates the notification and manager that onFinish and
 * showInstallNotification reuse without a null check, so it must run before them. Toasts, the
 * cancel broadcast and the final redraw are posted to a Handler on the thread that built the
 * notifier, and the task is added to and removed from the shared DownloadService lists as it moves
 * along.
 */
package com.example.livewallpapersetting.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RemoteViews;

import com.jalvaza.R;
import com.example.livewallpapersetting.AppConfig;
import com.example.livewallpapersetting.ApiRequests;

import java.io.File;
import java.io.IOException;

/**
 * 通过Notification通知用户下载进行
 *
 */
public class DownloadNotifier implements DownloadListener{
	Context context;
	public DownloadTask task;
	/**
	 * Sent as the "complete" extra of each progress notification's tap broadcast; only
	 * showInstallNotification sets it to true.
	 */
	private boolean finished = false;
	private String progressAction;
	private String completeAction;
	private String installAction;
	String finishAction;
	
	public DownloadNotifier(Context context, DownloadTask task, String progressAction, String completeAction, String installAction,String finishAction) {
		this.context = context;
		this.task = task;
		this.progressAction = progressAction;
		this.completeAction = completeAction;
		this.installAction = installAction;
		this.finishAction = finishAction;
	}
	
	/**
	 * Cuts text to its first max characters plus "..."; null, or text of at most max characters,
	 * comes back unchanged. With max 10, "wallpaper_pack.apk" becomes "wallpaper_...".
	 */
	String ellipsize(String text, int max) {
		if (text != null && text.length() > max){
			text = text.substring(0, max) + "...";
		}
		return text;
	}
	
	/**
	 * Looks up the "statusbar" system service and calls its no-argument collapse method by
	 * reflection; any failure is only printed, so the caller carries on.
	 */
	public static void collapseStatusBar(Context context){  
		try {  
			Object statusBarManager = context.getSystemService("statusbar");  
			if (statusBarManager != null){
				statusBarManager.getClass().getMethod("collapse").invoke(statusBarManager);  
			}
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
	}
	@Override
	public void cancel() {
		// notification is still null if showProgress never ran, so there is nothing to remove
		// then; the finish broadcast is posted either way.
		if (notification != null) notificationManager.cancel(task.id);
		handler.post(new CompletionBroadcaster(this));
	}
	
	
	
	@SuppressWarnings("deprecation")
	@Override  
	public void showProgress(final int progress) {
		// notificationManager is first assigned here, and a new Notification replaces the stored
		// one on every progress call.
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	
		notification = new Notification(R.drawable.notification_icon, context.getString(R.string.download_start), System.currentTimeMillis());
		
		notification.contentView = new RemoteViews(context.getPackageName(),R.layout.notification_download_progress);
		notification.contentView.setProgressBar(R.id.notification_download_progressbar, 100, progress,false);
		
		/** 捕获通知栏的操作事件 */
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		bundle.putInt("dwnId", task.id);
		intent.putExtras(bundle);
		intent.putExtra("complete", finished);
		
		intent.setAction("com.jalvaza.download.broadcast11");
		// Using task.id as the request code keeps each task's PendingIntent apart, and
		// FLAG_UPDATE_CURRENT makes the existing one carry the newest extras.
		notification.contentIntent = PendingIntent.getBroadcast(context, task.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView.setTextViewText(R.id.notification_download_text, task.fileName + ":" + progress + "%");  
		// Posting under task.id replaces this task's earlier notification instead of adding
		// another.
		notificationManager.notify(task.id, notification);
		// The contains check keeps repeated progress calls from adding the task twice.
		if (!DownloadService.activeTasks.contains(task)) DownloadService.activeTasks.add(task);
		if (progressAction != null) {
			Intent progressIntent = new Intent();
			progressIntent.setAction(progressAction);
			progressIntent.putExtra("resourceId", task.id);
			progressIntent.putExtra("packageName", task.packageName);
			progressIntent.putExtra("progress", progress);
			context.sendBroadcast(progressIntent);
		}
	}
	
	@Override
	public void onError(final int errorCode, int progress) {
		// The notification is removed only when the failure came at 0 percent; a partly progressed
		// one stays. The task leaves both shared lists either way.
		if (notification != null && progress == 0) notificationManager.cancel(task.id);
		DownloadService.activeTasks.remove(task);
		DownloadService.queuedTasks.remove(task);
		
		// The toast and the follow-up broadcast run on the handler's thread, not the calling one.
		handler.post(new ErrorToaster(this,errorCode));
	}
	
	@Override
	public void onFinish(final int progress,final File resultFile) {
		// The last percentage is redrawn on the handler thread, while completeAction is broadcast
		// at once from the calling thread.
		handler.post(new ProgressUpdater(this,progress));
		if (completeAction != null) {
			Intent completeIntent = new Intent();
			completeIntent.setAction(completeAction);
			completeIntent.putExtra("resourceId", task.id);
			completeIntent.putExtra("packageName", task.packageName);
			completeIntent.putExtra("progress", progress);
			context.sendBroadcast(completeIntent);
		}
	}
	
	
	NotificationManager notificationManager;
	Notification notification;
	/**
	* 在通知栏显示已下载完成
	* @param intent
	*/
	public void showInstallNotification(Intent intent) {
		finished = true;
		// The tap now opens the activity from the given intent, and FLAG_AUTO_CANCEL removes the
		// entry once tapped; notification must already exist from showProgress.
		notification.contentIntent = PendingIntent.getActivity(context, task.id, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, task.fileName + ".apk("+ context.getString(R.string.finish_load) + ")", context.getString(R.string.install), notification.contentIntent);
		notificationManager.notify(task.id, notification);
	}
	
	/**
	 * Created when the notifier is constructed, so it posts to that thread's looper;
	 * DownloadService builds notifiers in onStartCommand, on the main thread.
	 */
	private Handler handler = new Handler();
	@Override
	public void install(final File resultFile) {
		try {
			// readable for the installer, writable by this app alone
			Process chmod = Runtime.getRuntime().exec(new String[] {"chmod", "644", resultFile.getAbsolutePath()});
			// Waits for chmod to end before the installer is launched; an IOException or
			// interruption is only printed and installation proceeds regardless.
			chmod.waitFor();
			chmod.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = getMimeType(resultFile);
		// Uri.fromFile gives a file URI, and the type is chosen from the file's extension.
		intent.setDataAndType(Uri.fromFile(resultFile), type);
		if (installAction != null){
			Intent installIntent = new Intent();
			installIntent.setAction(installAction);
			installIntent.putExtra("resourceId", task.id);
			installIntent.putExtra("packageName", task.packageName);
			installIntent.putExtra("resourceName", task.fileName);
			installIntent.putExtra("progress", 100); 
			context.sendBroadcast(installIntent);
		}
		// Order here: collapse the status bar, switch the notification to the install prompt, then
		// start the installer.
		collapseStatusBar(context);
		showInstallNotification(intent);
		context.startActivity(intent);
		// The finished download is reported either way; only the last argument differs for the
		// package equal to AppConfig.pictureStorePackage.
		if (task.packageName.equals(AppConfig.pictureStorePackage)) {
			ApiRequests.reportFinishDownload(
					context, AppConfig.channelId,
					AppConfig.deviceInfo, task.version,
					task.packageName, task.id, task.type,
					"bz"); // 壁纸商店应用特例处理
		} else {
			ApiRequests.reportFinishDownload(context, AppConfig.channelId, AppConfig.deviceInfo, task.version, task.packageName,
					task.id, task.type, null);
		}
		// Only activeTasks is cleared here; the task stays in queuedTasks.
		DownloadService.activeTasks.remove(task);
	}
	
	
	public String getMimeType(File file) {
		String mimeType = "";
		String fileName = file.getName();
		String end = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length()).toLowerCase();
		if (end.equals("apk")) {
			mimeType = "application/vnd.android.package-archive";
		} else {
			mimeType = "*";
		}
		if (!end.equals("apk")) {
			mimeType += "/*";
		}
		return mimeType;
	}
	
}
