/*
 * Runs the whole app in one Robolectric test and reports to the console instead of asserting. A
 * local HTTP server feeds the launcher activity, and the main looper is pumped until the grid and
 * the featured icon have loaded. The decor view is then laid out and drawn into a PNG, the server
 * is stopped, and the wallpaper engine is made visible. Each scene sprite is then touched while
 * the looper advances time in steps.
 */
package com.jalvaza.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.R;
import com.example.livewallpapersetting.AppConfig;
import com.example.livewallpapersetting.model.AppResource;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import apiserver.ApiServer;

/**
 * The start (see README): runs the app in Robolectric with the API server stand-in, prints what
 * the settings screen shows, writes target/screenshot.png, then runs the wallpaper and touches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		ApiServer server = new ApiServer();
		// Set before the activity is built so that its requests go to the server's port, which the
		// system picks at random.
		AppConfig.apiBaseUrl = server.baseUrl();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jalvaza");
		// The activity class comes from the package's launch intent, so the launcher activity is
		// not named here; setup() takes it through create, start and resume.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent()
				.getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Waits at most 200 rounds of 25 ms, about 5 seconds, running the main looper's posted
		// tasks each round; if loading never finishes, the printing below goes ahead anyway.
		for (int i = 0; i < 200 && !loaded(activity); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}

		System.out.println("== The settings screen");
		System.out.println("title: " + text(activity, R.id.title));
		for (int id : new int[] { R.id.ues_wallpaper, R.id.setting, R.id.share }) {
			System.out.println("button: " + text(activity, id) + (activity.findViewById(id)
					.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		}
		// Printed as fixed text; no view is read for this button.
		System.out.println("button: wallpaper store image");
		System.out.println("featured: " + text(activity, R.id.app_info));
		printGrid(activity);

		View screen = activity.getWindow().getDecorView();
		// Exact measure specs, then layout, give the view the same 480x800 size as the bitmap;
		// NATIVE graphics mode on the class is what makes the drawing produce real pixels.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/screenshot.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/screenshot.png");
		server.stop();

		System.out.println("== The live wallpaper");
		LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
		BaseLiveWallpaperService.SceneEngine engine =
				(BaseLiveWallpaperService.SceneEngine) service.onCreateEngine();
		// This posts the first 40 ms frame tick on the paused main looper, so sprites change only
		// when the looper is advanced below.
		engine.onVisibilityChanged(true);
		WallpaperScene scene = (WallpaperScene) engine.scene;
		for (Map.Entry<String, Sprite> sprite : scene.entities.entrySet()) {
			Sprite s = sprite.getValue();
			System.out.println("sprite " + sprite.getKey() + " at " + s.x + "," + s.y + " size "
					+ s.width + "x" + s.height + (scene.touchAreas.contains(s) ? ", a touch area" : ""));
		}
		AnimatedSprite button = (AnimatedSprite) scene.entities.get("button");
		for (String name : new String[] { "button", "star" }) {
			Sprite s = scene.entities.get(name);
			System.out.println("touch " + name);
			// Touches the sprite's centre so the scene finds it among its touch areas; a 64-wide
			// sprite at x 40 is touched at x 72.
			engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
					s.x + s.width / 2, s.y + s.height / 2, 0));
			// Eleven samples from 0 to 1200 ms; each 120 ms idle runs three 40 ms frame updates.
			for (int t = 0; t <= 1200; t += 120) {
				System.out.println("  " + t + " ms: button tile " + button.tile + (button
						.isAnimationRunning() ? " (playing)" : "") + " at " + button.x + "," + button.y);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
			}
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * True once the grid holds at least one page and the featured icon has a drawable, which are
	 * the two things loaded late.
	 */
	static boolean loaded(Activity activity) {
		return ((ViewGroup) activity.findViewById(R.id.app_scroll)).getChildCount() > 0
				&& ((ImageView) activity.findViewById(R.id.app_icon)).getDrawable() != null;
	}

	/**
	 * Each child of the scroll view is one GridView page; its adapter items are joined with
	 * commas, and pages are numbered from 1.
	 */
	static void printGrid(Activity activity) {
		ViewGroup grid = (ViewGroup) activity.findViewById(R.id.app_scroll);
		for (int p = 0; p < grid.getChildCount(); p++) {
			GridView page = (GridView) grid.getChildAt(p);
			StringBuilder names = new StringBuilder();
			for (int i = 0; i < page.getAdapter().getCount(); i++) {
				names.append(i == 0 ? "" : ", ").append(((AppResource) page.getAdapter().getItem(i)).name);
			}
			System.out.println("grid page " + (p + 1) + ": " + names);
		}
	}
}
