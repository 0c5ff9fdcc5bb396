package com.example.livewallpapersetting.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.example.livewallpapersetting.download.IconCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One icon load serves every view that asked for the same item. Views that were recycled to
 * another item are skipped by their tag.
 */
class GridIconCallback implements IconCallback {
	final ThemeAdapter adapter;
	ImageView imageView;
	/** Views that showed the same item while its icon loaded. */
	final List<ImageView> moreViews = new ArrayList<ImageView>();

    public GridIconCallback(ThemeAdapter adapter, ImageView imageView)
    {
        this.adapter = adapter;
        this.imageView = imageView;
    }

	@Override
	public Bitmap onIconLoaded(int resourceId, Bitmap bm) {
		adapter.loadingTasks.remove(resourceId);
		// The view given at construction joins the others, so all of them are set in one pass.
		moreViews.add(imageView);
		for (ImageView view : moreViews) {
			if (Integer.valueOf(resourceId).equals(view.getTag())) { // the view may show another item by now
				view.setImageBitmap(bm);
			}
		}
		return null;
	}
}
