package com.example.livewallpapersetting.download;

import android.graphics.Bitmap;

/** Receives an image that AppDownloadTask loaded, on the main thread. */
public interface IconCallback {
	/**
	 * AppDownloadTask ignores the returned bitmap.
	 */
	Bitmap onIconLoaded(int resId, Bitmap icon);
}
