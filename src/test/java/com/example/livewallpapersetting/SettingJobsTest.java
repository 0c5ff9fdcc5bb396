/*
 * Runs the app's screens under Robolectric against a local ApiServer. setUp points
 * AppConfig.apiBaseUrl at that server and clears the state that survives from one test to the next
 * in the same JVM. waitFor runs the main looper repeatedly while background threads fetch,
 * download and report, until a condition holds. The helpers install fake packages with launcher
 * activities, find and click grid items, confirm the latest dialog, and pop the services and
 * activities the app started. Assertions check both the UI and the server's per-endpoint request
 * counts.
 */
package com.example.livewallpapersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.R;
import com.example.livewallpapersetting.db.ResourceDatabase;
import com.example.livewallpapersetting.download.DownloadNotifier;
import com.example.livewallpapersetting.download.DownloadService;
import com.example.livewallpapersetting.download.DownloadTask;
import com.example.livewallpapersetting.model.AppResource;
import com.example.livewallpapersetting.view.ThemeScrollLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
	/**
	 * The wallpaper store's package; installing it changes its button from a download offer to a
	 * launch.
	 */
	static final String STORE = "com.jalvaza.picturestore";
	Application app;
	ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new ApiServer();
		// Set before any activity starts, so every request the app makes goes to this test's
		// server.
		AppConfig.apiBaseUrl = server.baseUrl();
		// the app's singletons and static lists outlive a test in this JVM
		Field db = ResourceDatabase.class.getDeclaredField("instance");
		// The field is private, so access must be opened first. Setting it to null makes the next
		// getInstance build a new helper on this test's application.
		db.setAccessible(true);
		db.set(null, null);
		// Left over tasks would match package broadcasts or keep the "no downloads left" check
		// from passing.
		DownloadService.activeTasks.clear();
		DownloadService.queuedTasks.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds with a 20 ms sleep each, so about ten seconds plus looper time before
		// the test fails.
		for (int i = 0; i < 500; i++) {
			// Runs posted main-thread work, such as icon callbacks posted through a main Handler,
			// before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The app as the launcher starts it. */
	ActivityController<? extends Activity> launch() throws Exception {
		// Starts whichever activity the manifest marks as the launcher, as a user's launch would.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup();
	}

	LiveWallpaperSettingActivity launchLoaded() throws Exception {
		final LiveWallpaperSettingActivity activity = (LiveWallpaperSettingActivity) launch().get();
		// Two grid pages mean the server list has arrived and been laid out.
		waitFor(() -> grid(activity).getChildCount() == 2);
		return activity;
	}

	/**
	 * Registers the package and a MAIN/LAUNCHER activity. Without the filter,
	 * getLaunchIntentForPackage would return null and the app would treat the package as not
	 * launchable.
	 */
	void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	void installAndBroadcast(String packageName) {
		install(packageName);
		// The broadcast is sent after the package is registered, so receivers see it as installed;
		// idle delivers the broadcast.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ThemeScrollLayout grid(Activity activity) {
		return (ThemeScrollLayout) activity.findViewById(R.id.app_scroll);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the grid item of the package, on whichever page it stands. */
	static void clickGridApp(Activity activity, String packageName) {
		ThemeScrollLayout pages = grid(activity);
		for (int p = 0; p < pages.getChildCount(); p++) {
			GridView page = (GridView) pages.getChildAt(p);
			for (int i = 0; i < page.getAdapter().getCount(); i++) {
				if (((AppResource) page.getAdapter().getItem(i)).package_name.equals(packageName)) {
					page.performItemClick(page.getAdapter().getView(i, null, page), i, i);
					return;
				}
			}
		}
		fail(packageName + " is not in the grid");
	}

	/**
	 * Version is always "1.0"; iconurl and adpic stay null unless a test sets them.
	 */
	static AppResource resource(int id, String name, String packageName, int type, int retype) {
		AppResource r = new AppResource();
		r.id = id;
		r.name = name;
		r.package_name = packageName;
		r.version = "1.0";
		r.type = type;
		r.retype = retype;
		return r;
	}

	static void confirmDialog() {
		// Requires a dialog to be showing, presses its positive button, then runs the work that
		// click posted.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent nextService() {
		// Pops the next started service, giving null when there is none, so each call consumes one
		// start.
		return shadowOf(app).getNextStartedService();
	}

	Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void launchShowsTitleStartsServiceAndShowsTheCachedList() throws Exception {
		// With the server down, the cache inserted next is the only source of the list.
		server.stop();
		ResourceDatabase.getInstance(app).insert(resource(7, "缓存应用", "com.example.cached", 1, 0));
		// retype 3 is none of the grid, featured or ad values, so the three lists together hold
		// only the first row.
		ResourceDatabase.getInstance(app).insert(resource(8, "其他", "com.example.other", 1, 3));
		LiveWallpaperSettingActivity activity = (LiveWallpaperSettingActivity) launch().get();
		assertEquals(app.getString(R.string.app_name), text(activity, R.id.title));
		// Launching logs exactly once under the ServiceLauncher tag.
		assertEquals(1, ShadowLog.getLogsForTag("ServiceLauncher").size());
		GridView page = (GridView) grid(activity).getChildAt(0);
		assertEquals("缓存应用", ((AppResource) page.getAdapter().getItem(0)).name);
		assertEquals(1, activity.normalApps.size() + activity.featuredApps.size() + activity.adApps.size());
		assertEquals(View.GONE, activity.findViewById(R.id.setting).getVisibility());
	}

	@Test
	public void theListLoadsFromTheServerAndIsCachedForTheNextLaunch() throws Exception {
		LiveWallpaperSettingActivity activity = launchLoaded();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.app_layout).getVisibility());
		assertEquals("天气预报", text(activity, R.id.app_info));
		assertEquals(4, ((GridView) grid(activity).getChildAt(0)).getAdapter().getCount());
		assertEquals(1, ((GridView) grid(activity).getChildAt(1)).getAdapter().getCount());
		assertEquals(2, activity.adApps.size());
		// Nine rows in total across the featured, grid and ad lists are cached after loading.
		assertEquals(9, ResourceDatabase.getInstance(app).query(null, null, null, null).size());
		GridView page = (GridView) grid(activity).getChildAt(0);
		// Two views for the same position both have to get the icon, so a second request for the
		// same image is served too.
		final ImageView shown = (ImageView) page.getAdapter().getView(0, null, page)
				.findViewById(R.id.theme_detail_item);
		final ImageView shownAgain = (ImageView) page.getAdapter().getView(0, null, page)
				.findViewById(R.id.theme_detail_item);
		waitFor(() -> shown.getDrawable() != null && shownAgain.getDrawable() != null);

		// With the server down, the second launch must rebuild the header, both pages and the ads
		// from the cache alone.
		server.stop();
		LiveWallpaperSettingActivity again = (LiveWallpaperSettingActivity) launch().get();
		assertEquals("天气预报", text(again, R.id.app_info));
		assertEquals(2, grid(again).getChildCount());
		assertEquals(2, again.adApps.size());
	}

	@Test
	public void gridClicksDownloadOpenTheMarketOrLaunch() throws Exception {
		install("com.example.calculator");
		LiveWallpaperSettingActivity activity = launchLoaded();
		// The pre-installed app is moved to the last of the five grid slots.
		assertEquals("com.example.calculator", activity.normalApps.get(4).package_name);

		clickGridApp(activity, "com.example.notes");
		Intent download = nextService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals(201, download.getIntExtra("resourceId", 0));
		// A type 1 app starts DownloadService with its id and a URL on the server's startdown
		// endpoint.
		assertTrue(download.getStringExtra("downloadUrl").startsWith(server.baseUrl() + "startdown?"));

		clickGridApp(activity, "com.example.music");
		// A type 2 app opens its market page, and the app reports marketopen to the server.
		assertEquals("market://details?id=com.example.music", nextActivity().getDataString());
		waitFor(() -> server.count("marketopen") == 1);

		clickGridApp(activity, "com.example.calculator");
		// An installed app is launched, and the settings screen finishes.
		assertEquals("com.example.calculator", nextActivity().getComponent().getPackageName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void featuredHeaderConfirmsDownloadsAndMovesOnWhenInstalled() throws Exception {
		final LiveWallpaperSettingActivity activity = launchLoaded();
		final ImageView icon = (ImageView) activity.findViewById(R.id.app_icon);
		waitFor(() -> icon.getDrawable() != null);
		assertEquals(View.VISIBLE, icon.getVisibility());

		activity.findViewById(R.id.app_info_layout).performClick();
		// The click only opens a dialog; the download starts after it is confirmed.
		assertNull(nextService());
		confirmDialog();
		assertEquals(101, nextService().getIntExtra("resourceId", 0));

		// Installing the featured app moves the header on to the next featured app. Installing a
		// grid app moves it to the last slot, which is the first item of page two because page one
		// holds four.
		installAndBroadcast("com.example.weather");
		assertEquals("手电筒", text(activity, R.id.app_info));
		installAndBroadcast("com.example.notes");
		assertEquals("com.example.notes", activity.normalApps.get(4).package_name);
		GridView second = (GridView) grid(activity).getChildAt(1);
		assertEquals("com.example.notes", ((AppResource) second.getAdapter().getItem(0)).package_name);
	}

	@Test
	public void useWallpaperOpensTheChooserAndSuccessFollowsOnlyWhenItIsSet() throws Exception {
		ActivityController<? extends Activity> controller = launch();
		final LiveWallpaperSettingActivity activity = (LiveWallpaperSettingActivity) controller.get();
		waitFor(() -> activity.adApps.size() == 2);

		activity.findViewById(R.id.ues_wallpaper).performClick();
		Intent chooser = nextActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		ComponentName wallpaper = new ComponentName(app,
				com.jalvaza.livewallpaper.LiveWallpaperService.class);
		// The chooser is aimed at this app's own LiveWallpaperService.
		assertEquals(wallpaper, chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		waitFor(() -> server.count("walluse") == 1);

		// Resuming while another wallpaper is still set opens no success screen.
		controller.pause().resume();
		assertNull(nextActivity());

		// Robolectric's setWallpaperComponent needs this permission granted first.
		shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperManager.getInstance(app).setWallpaperComponent(wallpaper);
		controller.pause().resume();
		// Once this wallpaper is set, resuming opens the success screen with the two ads and
		// finishes the settings screen.
		assertEquals(SettingSuccessActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertEquals(2, SettingSuccessActivity.resources.size());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareOpensAChooserWithTheAppsNameAndText() throws Exception {
		Activity activity = launch().get();
		activity.findViewById(R.id.share).performClick();
		Intent chooser = nextActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The SEND intent sits inside the chooser as EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app.getString(R.string.share_info), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void wallpaperStoreLaunchesWhenInstalledAndIsOfferedOtherwise() throws Exception {
		final Activity offered = launch().get();
		offered.findViewById(R.id.showwallpaper).performClick();
		assertEquals("秀壁纸", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		confirmDialog();
		Intent download = nextService();
		// Without the store installed, confirming downloads it with id 11111 and version 1.2.7,
		// and the URL is tagged actype=bz.
		assertEquals(11111, download.getIntExtra("resourceId", 0));
		assertEquals("1.2.7", download.getStringExtra("version"));
		assertTrue(download.getStringExtra("downloadUrl").endsWith("&actype=bz"));

		install(STORE);
		final Activity activity = launch().get();
		activity.findViewById(R.id.showwallpaper).performClick();
		Intent store = nextActivity();
		assertEquals(STORE, store.getComponent().getPackageName());
		// With the store installed, it is launched with switch=1, openlist is reported, and the
		// screen finishes.
		assertEquals(1, store.getIntExtra("switch", 0));
		waitFor(() -> server.count("openlist") == 1 && activity.isFinishing());
	}

	@Test
	public void successScreenShowsAnAdAndInstallsItAsItsTypeSays() throws Exception {
		// Both resources are ads (retype 2): themes downloads (type 1) and market opens the market
		// (type 2).
		AppResource themes = resource(301, "桌面主题", "com.example.themes", 1, 2);
		AppResource market = resource(302, "应用市场", "com.example.market", 2, 2);
		themes.adpic = market.adpic = server.baseUrl() + "img/ad.png";

		SettingSuccessActivity.resources = new java.util.ArrayList<AppResource>(
				java.util.Arrays.asList(themes, market));
		final SettingSuccessActivity first = Robolectric.buildActivity(SettingSuccessActivity.class).setup().get();
		final ImageView ad = (ImageView) first.findViewById(R.id.ad);
		// The first screen shows the ad image, reports finishpage once, and shows the checkbox.
		waitFor(() -> ad.getDrawable() != null && server.count("finishpage") == 1);
		assertEquals(View.VISIBLE, first.findViewById(R.id.checkBox1).getVisibility());
		ad.performClick();
		// Clicking the ad only opens a dialog; confirming it starts the download of 301.
		assertNull(nextService());
		confirmDialog();
		assertEquals(301, nextService().getIntExtra("resourceId", 0));

		install("com.example.themes");
		SettingSuccessActivity.resources = new java.util.ArrayList<AppResource>(
				java.util.Arrays.asList(themes, market));
		SettingSuccessActivity checked = Robolectric.buildActivity(SettingSuccessActivity.class).setup().get();
		checked.findViewById(R.id.ok).performClick();
		// With themes installed, OK with the box checked opens the market page of the other ad.
		assertEquals("market://details?id=com.example.market", nextActivity().getDataString());
		// finishpage counts are cumulative on one server across the screens built in this test.
		waitFor(() -> server.count("marketopen") == 1 && server.count("finishpage") == 3);
		assertTrue(checked.isFinishing());

		SettingSuccessActivity unchecked = Robolectric.buildActivity(SettingSuccessActivity.class).setup().get();
		((android.widget.CheckBox) unchecked.findViewById(R.id.checkBox1)).setChecked(false);
		unchecked.findViewById(R.id.ok).performClick();
		waitFor(() -> server.count("finishpage") == 5);
		// With the box unchecked, OK opens nothing, and marketopen stays at the single report from
		// before.
		assertNull(nextActivity());
		assertEquals(1, server.count("marketopen"));
	}

	@Test
	public void downloadShowsProgressOpensTheInstallerAndEndsWhenInstalled() throws Exception {
		LiveWallpaperSettingActivity activity = launchLoaded();
		clickGridApp(activity, "com.example.notes");
		Intent download = nextService();
		// The service is built from the exact intent the grid click produced, and startCommand
		// delivers it.
		final DownloadService service = Robolectric.buildService(DownloadService.class, download)
				.create().startCommand(0, 1).get();
		waitFor(() -> server.count("finishdown") == 1);
		NotificationManager notifications = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download posts exactly one notification.
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		Intent installer = nextActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(new File(installer.getData().getPath()).isFile());
		Set<PosixFilePermission> mode = Files.getPosixFilePermissions(new File(installer.getData().getPath()).toPath());
		// The saved APK must be readable but not writable by others.
		assertTrue(mode.contains(PosixFilePermission.OTHERS_READ));
		assertFalse(mode.contains(PosixFilePermission.OTHERS_WRITE));

		installAndBroadcast("com.example.notes");
		// The install broadcast makes the app report install for id 201, after which the service
		// stops itself.
		waitFor(() -> server.count("install") == 1 && shadowOf(service).isStoppedBySelf());
		assertTrue(server.reports.get(server.reports.size() - 1).contains("id=201"));
	}

	@Test
	public void downloadServiceInstallsAFileAtOnceAndToastsWhatStopsADownload() throws Exception {
		// Fills channelId, deviceInfo and apkDir, which the URL, intent and paths below use.
		AppConfig.init(app);
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		String url = ApiRequests.buildStartDownloadUrl(app, 201, AppConfig.channelId,
				AppConfig.deviceInfo, "3.2", "com.example.notes", 0, null);
		Intent download = new Intent().putExtra("resourceId", 201).putExtra("resourceName", "记事本")
				.putExtra("packageName", "com.example.notes").putExtra("version", "3.2")
				.putExtra("downloadUrl", url).putExtra("downPath", AppConfig.apkDir);

		// A notifier for the same task shows progress. Starting the same download again then only
		// shows the "already downloading" toast, and onError(3) clears the active list.
		DownloadNotifier notifier = new DownloadNotifier(service, new DownloadTask(201, "记事本.apk", url,
				"com.example.notes", "3.2", AppConfig.apkDir, 0), null, null, null, null);
		notifier.showProgress(10);
		notifier.showProgress(60);
		service.onStartCommand(download, 0, 1);
		assertEquals("当前应用已在下载中，请耐心等待...", ShadowToast.getTextOfLatestToast());
		notifier.onError(3, 60);
		assertTrue(DownloadService.activeTasks.isEmpty());

		// An APK already present under the target name is handed to the installer at once, with no
		// download.
		File apk = new File(AppConfig.apkDir, "记事本.apk");
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		service.onStartCommand(download, 0, 2);
		assertEquals(Uri.fromFile(apk), nextActivity().getData());
		apk.delete();

		// Changing the id to 999 makes the download fail, and the error_url toast appears.
		service.onStartCommand(new Intent(download).putExtra("downloadUrl",
				url.replace("id=201", "id=999")), 0, 3);
		waitFor(() -> app.getString(R.string.error_url).equals(ShadowToast.getTextOfLatestToast()));

		ConnectivityManager connectivity = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a start shows the network_tryAgain toast and opens nothing.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		service.onStartCommand(download, 0, 4);
		assertEquals(app.getString(R.string.network_tryAgain), ShadowToast.getTextOfLatestToast());
		assertNull(nextActivity());
	}
}
