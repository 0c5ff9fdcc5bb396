/*
 * Holds the fixed details of one queued APK download; all fields are final and set once by the
 * constructor.
 */
package com.example.livewallpapersetting.download;

/** One APK download of DownloadService. */
public class DownloadTask {
	public final int id;
	/**
	 * The name the APK is saved under in savePath.
	 */
	public final String fileName;
	public final String url;
	public final String packageName;
	public final String version;
	public final String savePath;
	/**
	 * Sent with the install report.
	 */
	public final int type;

	public DownloadTask(int id, String fileName, String url, String packageName,
			String version, String savePath, int type) {
		this.id = id;
		this.fileName = fileName;
		this.url = url;
		this.packageName = packageName;
		this.version = version;
		this.savePath = savePath;
		this.type = type;
	}
}
