/*
 * Starts downloads of resources described by intent extras, one worker thread per task, and keeps
 * two process-wide synchronized lists, queuedTasks and activeTasks, which DownloadNotifier also
 * edits. A start request installs a file that already exists straight away, refuses a URL already
 * in activeTasks, and needs network access before a ResourceDownloader thread starts. A receiver
 * for package added and removed events is registered on creation and unregistered in exitProcess.
 */
package com.example.livewallpapersetting.download;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.Toast;

import com.jalvaza.R;
import com.example.livewallpapersetting.net.HttpRequester;
import com.example.livewallpapersetting.util.ApkInstaller;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadService extends Service{
	/**
	 * Iterating these lists needs a synchronized block on the list itself, as onStartCommand does.
	 */
	public static List<DownloadTask> activeTasks = Collections.synchronizedList(new ArrayList<DownloadTask>());
	public static List<DownloadTask> queuedTasks = Collections.synchronizedList(new ArrayList<DownloadTask>());
	private DownloadReceiver receiver;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		IntentFilter pkgFilter = new IntentFilter();
		pkgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		pkgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		pkgFilter.addDataScheme("package");
		receiver = new DownloadReceiver(this);
		registerReceiver(receiver, pkgFilter);
		super.onCreate();
	}
	
	/**
	 * 结束当前进程
	 */
	final void exitProcess()
	{
		// Unregisters the receiver and stops the service, then kills the whole process, which also
		// ends any running download threads.
		unregisterReceiver(receiver);
		stopSelf();
		android.os.Process.killProcess(android.os.Process.myPid()); 
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is skipped and nothing starts.
		if(intent != null){
			int id = intent.getIntExtra("resourceId", 0);
			String url = intent.getStringExtra("downloadUrl");
			String filePath = intent.getStringExtra("downPath");
			String fileName = intent.getStringExtra("resourceName");
			// fileName gets ".apk" appended unless it already ends with "apk" ("theme" becomes
			// "theme.apk", "myapk" stays), while resourceName keeps the raw name for the
			// downloader.
			String resourceName = intent.getStringExtra("resourceName");  
			if (!fileName.endsWith("apk")) {
				fileName += ".apk";
			}
			String resourcePackageName = intent.getStringExtra("packageName");
			String version = intent.getStringExtra("version");
			int type = intent.getIntExtra("retype", 0);
			DownloadTask task = new DownloadTask(id, fileName, url, resourcePackageName,version, filePath,type);
			// Path and name are joined by plain concatenation, so downPath must end with a
			// separator.
			File f = new File(filePath+fileName);
			if(f.exists()){
				//文件存在，直接安装
				queuedTasks.add(task);
				// An existing file is installed with no network check and no notifier.
				ApkInstaller.install(this, f);
				return super.onStartCommand(intent, flags, startId);
			}
			if(HttpRequester.isNetworkAvailable(this)){ 
				//检查是否正在下载
				boolean isDownloading = false;
				// Duplicates are matched by URL only.
				synchronized (activeTasks) {
					for (int i = 0; i < activeTasks.size(); i++) {
						if(activeTasks.get(i).url.equals(task.url)){
							isDownloading = true;  
							break;
						}
					}
				}
				if(isDownloading){
					Toast.makeText(this, "当前应用已在下载中，请耐心等待...", Toast.LENGTH_SHORT) .show();
				}else{
					queuedTasks.add(task);
					activeTasks.add(task); // downloading from now on, before its first progress
					// All four actions are null, so this notifier sends no progress, complete,
					// install or finish broadcast of its own.
					DownloadNotifier notifier = new DownloadNotifier(this, task,null,null,null,null);
					ResourceDownloader downloadTask = new ResourceDownloader(this, notifier, task.url, task.savePath,resourceName);
					new Thread(downloadTask).start();   
				}
			}else{
				Toast.makeText(this, this.getResources().getString(R.string.network_tryAgain), Toast.LENGTH_SHORT).show();  
			}
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	
}
