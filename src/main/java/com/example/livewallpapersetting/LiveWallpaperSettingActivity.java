/*
 * Screen for a live wallpaper with buttons to apply it, open its settings, share it and open a
 * picture store, plus recommended apps in three lists. onCreate reads optional string resources by
 * name, then draws the cached lists from ResourceDatabase. Meanwhile ResourceListLoader fetches
 * fresh lists on a thread, and ResultHandler redraws and re-caches them on the main thread.
 * featuredApps, normalApps and adApps are shared with those helpers and with
 * PackageChangeReceiver, which reorders them after installs. Taps on resources all go through
 * handleResourceClick.
 */
package com.example.livewallpapersetting;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.res.R;
import com.example.livewallpapersetting.db.ResourceDatabase;
import com.example.livewallpapersetting.download.AppDownloadTask;
import com.example.livewallpapersetting.download.DownloadLauncher;
import com.example.livewallpapersetting.download.IconCallback;
import com.example.livewallpapersetting.model.AppResource;
import com.example.livewallpapersetting.util.ApkInstaller;
import com.example.livewallpapersetting.view.ThemeAdapter;
import com.example.livewallpapersetting.view.ThemeScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveWallpaperSettingActivity extends Activity implements
		View.OnClickListener {

	private String wallpaperClassName;
	public String title;
	private String settingsClassName;
	private String appName;
	private String shareInfo;
	private TextView titleView;

	private TextView useWallpaperButton;
	private TextView settingButton;
	private TextView shareButton;
	private View appLayout;
	private View appInfoLayout;
	private ImageView appIcon;
	private ImageView showWallpaperView;
	private TextView appInfoText;
	private View scrollAppLayout;
	private ThemeScrollLayout appScrollLayout;
	private PackageChangeReceiver packageReceiver;
	/**
	 * Resources with retype 1; the first one not installed is shown in the header, and its index
	 * is kept as the tag of appInfoLayout.
	 */
	public List<AppResource> featuredApps;
	/**
	 * Resources with retype 0, split into grid pages with installed apps kept last.
	 */
	public List<AppResource> normalApps;
	/**
	 * Resources with retype 2, handed to SettingSuccessActivity through its static field.
	 */
	public List<AppResource> adApps;
	/**
	 * Also the item count per page when populateGrid splits normalApps into pages.
	 */
	private final int columns = 4;

	/**
	 * Created in onCreate before loadResourcesAsync, so ResourceListLoader always has a handler to
	 * post to.
	 */
	Handler handler;
	/**
	 * Result codes carried in Message.arg1 from ResourceListLoader to ResultHandler.
	 */
	static int statusFailed = 0;
	static int statusOk = 1;
	// 1 while the live wallpaper chooser opened from this screen is pending
	private int waitingForWallpaper = 0;

	/**
	 * An installed package is launched and this screen closes. Otherwise type 1 starts an APK
	 * download keyed by id and retype, type 2 opens the resource and reports it on a thread, and
	 * any other type does nothing.
	 */
	final void handleResourceClick(AppResource app) {
		if (ApkInstaller.isInstalled(this, app.package_name)) {
			ApkInstaller.launchApp(this, app.package_name);
			finish();
			return;
		}
		if (app.type == 1) {
			String url = ApiRequests.buildStartDownloadUrl(this, app.id,
					AppConfig.channelId, AppConfig.deviceInfo, app.version,
					app.package_name, app.retype, null);
			DownloadLauncher.startDownload(this, app.id, app.name, app.package_name,
					app.version, url, AppConfig.apkDir, app.retype);
		} else if (app.type == 2) {
			ApkInstaller.openResource(this, app);
			new Thread(new PackageReportTask(this, app)).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println();
	}

	/**
	 * One listener shared by every grid page that populateGrid builds.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(
			this);

	/**
	 * Asks before acting; the dialog's button calls handleResourceClick with the same resource.
	 */
	private void showConfirmDialog(AppResource app) {
		ApkInstaller.showDownloadDialog(this, app, new ResourceDownloadClickListener(this, app));
	}

	/**
	 * Must run after setContentView and after onCreate has read appName and settingsClassName,
	 * since it uses both.
	 */
	private void bindViews() {

		titleView = (TextView) findViewById(R.id.title);
		useWallpaperButton = (TextView) findViewById(R.id.ues_wallpaper);
		settingButton = (TextView) findViewById(R.id.setting);
		shareButton = (TextView) findViewById(R.id.share);
		appLayout = findViewById(R.id.app_layout);
		appInfoLayout = findViewById(R.id.app_info_layout);
		appIcon = (ImageView) findViewById(R.id.app_icon);
		appInfoText = (TextView) findViewById(R.id.app_info);
		scrollAppLayout = findViewById(R.id.scroll_app_layout);
		appScrollLayout = (ThemeScrollLayout) findViewById(R.id.app_scroll);
		showWallpaperView = (ImageView) findViewById(R.id.showwallpaper);


		useWallpaperButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		appInfoLayout.setOnClickListener(this);
		showWallpaperView.setOnClickListener(this);

		titleView.setText(appName);
		// Hides the settings button when app_settings_class_name is missing or blank, so the
		// settings branch of onClick only runs with a class name.
		if (settingsClassName == null
				|| TextUtils.isEmpty(settingsClassName.trim())) {
			settingButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds all three lists from the cache by retype: 0 to normalApps, 1 to featuredApps, 2 to
	 * adApps. Rows with any other retype are dropped.
	 */
	private void loadResourceLists() {
		featuredApps = new ArrayList<AppResource>();
		normalApps = new ArrayList<AppResource>();
		adApps = new ArrayList<AppResource>();

		List<AppResource> resources = ResourceDatabase.getInstance(this).query(null, null, null,
				null);
		for (int i = 0; i < resources.size(); i++) {
			AppResource item = resources.get(i);
			if (item.retype == 0) {
				normalApps.add(item);
			} else if (item.retype == 1) {
				featuredApps.add(item);
			} else if (item.retype == 2) {
				adApps.add(item);
			}
		}
	}

	/**
	 * Replaces the whole cache: every row is deleted, then the three lists are inserted so
	 * loadResourceLists can split them by retype again.
	 */
	final void saveResources() {
		ResourceDatabase.getInstance(this).delete(null, null);

		for (int i = 0; i < normalApps.size(); i++) {
			ResourceDatabase.getInstance(this).insert(normalApps.get(i));
		}

		for (int i = 0; i < featuredApps.size(); i++) {
			ResourceDatabase.getInstance(this).insert(featuredApps.get(i));
		}

		for (int i = 0; i < adApps.size(); i++) {
			ResourceDatabase.getInstance(this).insert(adApps.get(i));
		}
	}

	private void loadResourcesAsync() {
		new Thread(new ResourceListLoader(this)).start();
	}

	private void showHeaderViews() {
		appIcon.setVisibility(View.VISIBLE);
		appLayout.setVisibility(View.VISIBLE);
		scrollAppLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Picks the first featured app that is not installed, keeps its index on appInfoLayout for
	 * onClick, and loads its icon on a thread into appIcon. If every featured app is installed, or
	 * there are none, the icon and text are hidden.
	 */
	final void loadFeaturedIcon() {
		boolean needDownload = false;
		AppResource target = null;
		for (int i = 0; i < featuredApps.size(); i++) {
			target = featuredApps.get(i);
			if (ApkInstaller.isInstalled(this, target.package_name)) {
				continue;
			} else {
				needDownload = true;
				appInfoLayout.setTag(i);
				IconCallback callback = new IconImageCallback(appIcon);
				AppDownloadTask iconLoader = new AppDownloadTask(this,
						featuredApps.get(i).id, featuredApps.get(i).name, 0,
						AppConfig.infoCacheDir, featuredApps.get(i).iconurl,
						callback);
				new Thread(iconLoader).start();
				break;
			}
		}
		if (needDownload) {
			appLayout.setVisibility(View.VISIBLE);
			appInfoText.setVisibility(View.VISIBLE);
			// target is the entry that ended the loop, because needDownload is set only on that
			// path.
			appInfoText.setText(target.name);
		} else {
			appIcon.setVisibility(View.INVISIBLE);
			appInfoText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Starts a load of the adpic image for the first ad app not yet installed, into infoCacheDir
	 * and with no callback.
	 */
	private void loadAdIcon() {
		for (int i = 0; i < adApps.size(); i++) {
			if (ApkInstaller.isInstalled(this, adApps.get(i).package_name)) {
				continue;
			} else {
				AppDownloadTask iconLoader = new AppDownloadTask(this,
						adApps.get(i).id, adApps.get(i).name, 0,
						AppConfig.infoCacheDir, adApps.get(i).adpic, null);
				new Thread(iconLoader).start();
				break;
			}
		}
	}

	/**
	 * Pages are rounded up: 9 apps give 9 / 4 = 2 full pages plus one for the remainder, so 3; 8
	 * give exactly 2; an empty list gives none. Each page's ThemeAdapter gets the whole list and
	 * its page index.
	 */
	final void populateGrid() {
		// Old pages are cleared first, so repeated calls from ResultHandler and
		// PackageChangeReceiver do not stack pages.
		appScrollLayout.removeAllViews();
		int pageCount = 0;
		if (normalApps.size() % columns == 0) {
			pageCount = normalApps.size() / columns;
		} else {
			pageCount = normalApps.size() / columns + 1;
		}
		for (int i = 0; i < pageCount; i++) {
			GridView view = new GridView(this);
			view.setSelector(R.drawable.transparence);
			view.setAdapter(new ThemeAdapter(this, normalApps, i));
			view.setVerticalSpacing(0);
			view.setVerticalFadingEdgeEnabled(false);
			view.setHorizontalSpacing(15);
			view.setHorizontalFadingEdgeEnabled(false);
			view.setNumColumns(columns);
			view.setOnItemClickListener(itemClickListener);
			appScrollLayout.addView(view);
		}
		appScrollLayout.requestLayout();
		appScrollLayout.postInvalidate();
	}

	/**
	 * Keeps relative order: [A, B*, C, D*] with starred apps installed becomes [A, C, B*, D*].
	 * Installed apps are collected first so normalApps is not changed while it is scanned.
	 */
	private void moveInstalledToEnd() {
		List<AppResource> installedApps = new ArrayList<AppResource>();
		for (int i = 0; i < normalApps.size(); i++) {
			AppResource app = normalApps.get(i);
			if (ApkInstaller.isInstalled(this, app.package_name)) {
				installedApps.add(app);
			}
		}
		for (int i = 0; i < installedApps.size(); i++) {
			normalApps.remove(installedApps.get(i));
			normalApps.add(installedApps.get(i));
		}
	}

	/**
	 * Rebuilds the store's launch intent with extra switch=1 and new-task flags, and does nothing
	 * if the package has no launch intent. Finishing is left to FinishAfterStatsTask, after its
	 * report.
	 */
	private void launchWallpaperApp() {
		Intent i = getPackageManager().getLaunchIntentForPackage(
				AppConfig.pictureStorePackage);
		if (i != null) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(i.getComponent()
					.getPackageName(), i.getComponent().getClassName()));
			intent.putExtra("switch", 1);
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			startActivity(intent);
			new Thread(new FinishAfterStatsTask(this)).start();
		}
	}

	/**
	 * The temporary AppResource only carries a name for the dialog text; the button's listener
	 * builds its own download request.
	 */
	private void showInstallPrompt() {
		AppResource temp = new AppResource();
		temp.name = "秀壁纸";
		ApkInstaller
				.showDownloadDialog(this, temp, new DefaultWallpaperDownloadListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ues_wallpaper) {
			// Set before the chooser opens, so onResume can tell on return that this screen asked
			// for the change.
			waitingForWallpaper = 1;
			ApkInstaller.setLiveWallpaper(this, AppConfig.packageName,
					wallpaperClassName, appName);
			new Thread(new WallpaperUseTask(this)).start();
		} else if (id == R.id.setting) {

			try {
				// The ad list passes through a static field; a class name that does not resolve is
				// only logged.
				SettingSuccessActivity.resources = adApps;
				startActivity(new Intent(this, Class
						.forName(settingsClassName)));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else if (id == R.id.share) {
			ApkInstaller.share(this, "选择分享方式：", appName, shareInfo, null);
		} else if (id == R.id.app_info_layout) {
			if (v.getTag() != null) {
				// The tag is set by loadFeaturedIcon, and is null when no uninstalled featured app
				// was found.
				int i = (Integer) v.getTag();
				AppResource app = featuredApps.get(i);
				// The open_direct_downloads string chooses between acting at once and confirming
				// first; any value other than "true", in any case, means confirm.
				if (Boolean.parseBoolean(getString(R.string.open_direct_downloads))) {
					handleResourceClick(app);
				} else {
					this.showConfirmDialog(app);
				}
			}
		} else if (id == R.id.showwallpaper) {
			if (ApkInstaller.isInstalled(this, AppConfig.pictureStorePackage)) {
				launchWallpaperApp();
			} else {
				showInstallPrompt();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (featuredApps != null) {
			featuredApps.clear();
		}
		if (normalApps != null) {
			normalApps.clear();
		}
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		WallpaperInfo wpInfo = WallpaperManager.getInstance(this)
				.getWallpaperInfo();
		// Opens the success screen only when the current live wallpaper belongs to this package
		// and the apply button set the flag; clearing the flag makes this happen once.
		if (wpInfo != null
				&& wpInfo.getPackageName().equals(getPackageName())
				&& waitingForWallpaper == 1) {
			waitingForWallpaper = 0;
			SettingSuccessActivity.resources = adApps;
			startActivity(new Intent(this, SettingSuccessActivity.class));
			finish();
		}
	}

	/**
	 * moveInstalledToEnd must run before populateGrid so pages show installed apps last. Called
	 * with cached lists from onCreate and with fetched lists from ResultHandler.
	 */
	final void refreshViews() {
		if (featuredApps.size() > 0) {
			showHeaderViews();
		}
		loadFeaturedIcon();
		loadAdIcon();
		moveInstalledToEnd();
		populateGrid();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_layout);

		Resources res = getResources();
		String packageName = getPackageName();

		// Each string is looked up by name; a missing resource gives id 0 and leaves the field
		// null.
		int classId = res.getIdentifier("wallpaper_class_name", "string",
				packageName);
		if (classId != 0) {
			wallpaperClassName = res.getString(classId);
		}

		int settingsId = res.getIdentifier("app_settings_class_name", "string",
				packageName);
		if (settingsId != 0) {
			settingsClassName = res.getString(settingsId);
		}

		int appNameId = res.getIdentifier("app_name", "string", packageName);
		if (appNameId != 0) {
			appName = res.getString(appNameId);
		}

		int shareInfoId = res.getIdentifier("share_info", "string", packageName);
		if (shareInfoId != 0) {
			shareInfo = res.getString(shareInfoId);
		}

		// AppConfig must be set up before any helper reads channelId, imei or the directories.
		AppConfig.init(this);
		handler = new ResultHandler(this);
		bindViews();
		// The fetch result reaches ResultHandler later and redraws over what the cached lists
		// below show.
		loadResourcesAsync();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		packageReceiver = new PackageChangeReceiver(this);
		registerReceiver(packageReceiver, filter);

		// Fills the screen from the cache at once, before the fetch returns.
		loadResourceLists();
		refreshViews();
	}

}
