package com.example.livewallpapersetting.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

class IconCallback implements com.example.livewallpapersetting.download.IconCallback {
	final ThemeAdapter adapter;
	ImageView imageView;

    public IconCallback(ThemeAdapter adapter, ImageView imageView)
    {
        this.adapter = adapter;
        this.imageView = imageView;
    }

	@Override
	public Bitmap onIconLoaded(int resourceId, Bitmap bm) {
		adapter.loadingTasks.remove(resourceId);
		imageView.setImageBitmap(bm);
		return null;
	}
}
