package com.example.livewallpapersetting;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.example.livewallpapersetting.download.IconCallback;

/**
 * Shows a loaded icon in the given view and clears its background color.
 */
public class IconImageCallback implements IconCallback {

	private ImageView icon;

	public IconImageCallback(ImageView view) {
		icon = view;
	}

	@Override
	public Bitmap onIconLoaded(int resId, Bitmap icon) {
		this.icon.setBackgroundColor(0);
		this.icon.setImageBitmap(icon);
		// Returns null; the bitmap is only displayed.
		return null;
	}
}
