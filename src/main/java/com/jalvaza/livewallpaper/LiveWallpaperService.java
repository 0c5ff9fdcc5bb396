package com.jalvaza.livewallpaper;

import org.andengine.entity.scene.Scene;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

/**
 * The live wallpaper: its scene is built from assets/wallpaper.xml and the images it names.
 */
public class LiveWallpaperService extends BaseLiveWallpaperService {

	@Override
	protected Scene onCreateScene() {
		try {
			return new WallpaperScene(getAssets(), "wallpaper.xml");
		} catch (Exception e) {
			// Checked exceptions are wrapped, so a bad wallpaper.xml stops the wallpaper with its
			// cause attached.
			throw new IllegalStateException("the wallpaper description cannot be read", e);
		}
	}
}
