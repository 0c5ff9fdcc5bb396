/*
 * Tests the wallpaper scene and the timing of its frame animations, using the paused main looper
 * as the clock. Before each test a new service's engine is made visible, which starts the 40 ms
 * frame ticks. run(ms) advances the looper, so every 40 ms that passes updates the scene once.
 */
package com.jalvaza.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.jdom2.Element;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	BaseLiveWallpaperService.SceneEngine engine;
	WallpaperScene scene;
	AnimatedSprite button;

	@Before
	public void startWallpaper() {
		LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
		engine = (BaseLiveWallpaperService.SceneEngine) service.onCreateEngine();
		engine.onVisibilityChanged(true);
		scene = (WallpaperScene) engine.scene;
		button = (AnimatedSprite) scene.entities.get("button");
	}

	/**
	 * With ticks due every 40 ms, run(240) applies six updates.
	 */
	static void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void touch(Sprite sprite) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				sprite.x + sprite.width / 2, sprite.y + sprite.height / 2, 0));
	}

	@Test
	public void theSceneIsBuiltFromTheAssetDescription() {
		Sprite star = scene.entities.get("star");
		assertEquals(40, button.x, 0);
		assertEquals(80, button.y, 0);
		// The tiled region divides the image width by its tile count, so this is one tile's width.
		assertEquals(64, button.width, 0);
		assertEquals(120, star.x, 0);
		assertEquals(300, star.y, 0);
		assertTrue(scene.touchAreas.contains(button));
		assertTrue(scene.touchAreas.contains(star));
		assertEquals(1, scene.actions.get("button").size());
	}

	@Test
	public void touchesPlayTheKeysActionsAndTheChainedMove() {
		touch(button);
		// The touch sets tile 0 at once, before any update.
		assertEquals(0, button.tile);
		run(240);
		assertEquals(1, button.tile);
		run(400);
		assertFalse(button.isAnimationRunning());
		assertEquals(2, button.tile);
		run(440);
		assertEquals(200, button.x, 0);

		touch(scene.entities.get("star"));
		run(1000);
		assertTrue(button.isAnimationRunning());
		assertEquals(200, button.x, 0);
	}

	@Test
	public void frameAnimationRules() {
		// A one-element array lets the lambda count the finish calls.
		final int[] ended = new int[1];
		Playable end = () -> ended[0]++;

		// Two 50 ms tiles played once need 100 ms, so three 40 ms ticks (120 ms) are enough to
		// reach tile 2 and finish, which calls the listener once.
		FrameAnimation once = new DirectFrameAction(scene, new Element("animation")
				.setAttribute("framesRange", "1:2").setAttribute("duration", "50:50")
				.setAttribute("play", "1"), "button", button);
		once.setListener(end);
		once.play();
		assertEquals(1, button.tile);
		run(120);
		assertEquals(2, button.tile);
		assertFalse(button.isAnimationRunning());
		assertEquals(1, ended[0]);

		// With no range or play count this loops. After 160 ms, three 50 ms tiles have used 150 ms
		// and wrapped back to tile 0, so it is still running and the listener count stays at 1.
		FrameAnimation looped = new DirectFrameAction(scene, new Element("animation")
				.setAttribute("duration", "50:50:50"), "button", button);
		looped.setListener(end);
		looped.play();
		run(160);
		assertEquals(0, button.tile);
		assertTrue(button.isAnimationRunning());
		assertEquals(1, ended[0]);

		// A single duration serves every tile: tile 1 comes at the 80 ms tick and tile 2 at the
		// 120 ms tick.
		new DirectFrameAction(scene, new Element("animation").setAttribute("framesRange", "0:2")
				.setAttribute("duration", "50").setAttribute("play", "1"), "button", button).play();
		run(120);
		assertEquals(2, button.tile);
	}
}
