/*
 * Routes a tap on a grid cell to the activity's resource handling.
 */
package com.example.livewallpapersetting;

import android.view.View;
import android.widget.AdapterView;

import com.example.livewallpapersetting.model.AppResource;

class GridItemClickListener implements AdapterView.OnItemClickListener {

	final private LiveWallpaperSettingActivity activity;

	GridItemClickListener(LiveWallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The resource comes from the tapped view's tag, not the adapter position, so the grid
		// adapter must tag each cell with its AppResource.
		AppResource app = (AppResource) view.getTag();
		activity.handleResourceClick(app);
	}
}
