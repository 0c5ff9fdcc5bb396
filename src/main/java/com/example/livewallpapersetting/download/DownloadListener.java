package com.example.livewallpapersetting.download;

import java.io.File;

/**
 * Hears a ResourceDownloader: showProgress once the transfer starts, then either onError with a
 * code (0 bad URL, 2 storage full, 3 network, 4 no storage, 5 file in use) or onFinish and install.
 */
public interface DownloadListener {
	void cancel();

	void showProgress(int progress);

	/**
	 * progress is the percent reached when it failed: 100 for code 5, and 0 for failures before
	 * the transfer starts.
	 */
	void onError(int errorCode, int progress);

	void onFinish(int progress, File resultFile);

	void install(File resultFile);
}
