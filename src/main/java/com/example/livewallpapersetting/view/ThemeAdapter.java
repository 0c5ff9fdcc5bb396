/*
 * Feeds one grid page of at most four resources with their names and icons, and starts at most one
 * icon-loading thread per resource id at a time. getView tags each image with its resource id and
 * hands a GridIconCallback to loadIcon; loadingTasks maps ids to running loads, and the callback
 * removes its entry once the icon arrives.
 */
package com.example.livewallpapersetting.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.R;
import com.example.livewallpapersetting.AppConfig;
import com.example.livewallpapersetting.download.AppDownloadTask;
import com.example.livewallpapersetting.model.AppResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeAdapter extends BaseAdapter {
	private Context context;
	private List<AppResource> resources = new ArrayList<AppResource>();
	private LayoutInflater inflater;
	/**
	 * Shared with GridIconCallback, which removes an id when its icon arrives, so a later getView
	 * for that id starts a new load.
	 */
	HashMap<Integer, AppDownloadTask> loadingTasks = new HashMap<Integer, AppDownloadTask>();
	
	public ThemeAdapter(Context context, List<AppResource> list, int screenIndex) {
		this.context = context;
		// Page screenIndex covers list indexes screenIndex*4 to screenIndex*4+3: page 2 takes
		// items 8 to 11, fewer if the list ends sooner, none past its end.
		for (int i=screenIndex*4; i < list.size() && i<screenIndex*4 + 4; i++) {
			resources.add(list.get(i));
		}
		
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return resources.size();
	}

	@Override
	public Object getItem(int position) {
		return resources.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.scroll_item, null);
		}
		
		ImageView img = (ImageView) convertView.findViewById(R.id.theme_detail_item);
		TextView textView = (TextView) convertView.findViewById(R.id.icon_title);
		textView.setText(resources.get(position).name);
		// The tag lets the callback skip this view if it has been reused for another item by the
		// time the icon arrives.
		img.setTag(resources.get(position).id);
		loadIcon(position, new GridIconCallback(this, img));
		convertView.setTag(resources.get(position));
		return convertView;
	}
	
	private void loadIcon(final int position, GridIconCallback callback) {
		// The cast in the else branch holds because loadIcon is the only place entries are stored,
		// each with a GridIconCallback.
		if (loadingTasks.get(resources.get(position).id) == null) {
			AppDownloadTask t = new AppDownloadTask(context, resources.get(position).id, resources.get(position).name, 0, AppConfig.infoCacheDir, resources.get(position).iconurl, callback);
			loadingTasks.put(resources.get(position).id, t);
			new Thread(t).start();
		} else {
			// the item is shown again while its icon loads: the icon goes to this view too
			((GridIconCallback) loadingTasks.get(resources.get(position).id).callback).moreViews.add(callback.imageView);
		}
	}
}
