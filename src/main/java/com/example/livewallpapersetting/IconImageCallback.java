/*
 * IconCallback that shows a loaded bitmap in one ImageView, first clearing the view's background
 * to transparent so no placeholder color shows behind the icon.
 */
package com.example.livewallpapersetting;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.example.livewallpapersetting.download.IconCallback;

public class IconImageCallback implements IconCallback {

	private ImageView view;

	public IconImageCallback(ImageView view) {
		this.view = view;
	}

	@Override
	public Bitmap onIconLoaded(int resId, Bitmap icon) {
		view.setBackgroundColor(Color.TRANSPARENT);
		view.setImageBitmap(icon);
		return null;
	}
}
