// Stand-in for the engine's live wallpaper service (the engine is not rebuilt here): its engine
// creates the scene, hands it the wallpaper's touches and updates it while visible. Draws nothing.
package org.andengine.extension.ui.livewallpaper;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.entity.scene.Scene;

public abstract class BaseLiveWallpaperService extends WallpaperService {
	public static final long FRAME_MILLIS = 40;

	protected abstract Scene onCreateScene();

	@Override
	public Engine onCreateEngine() {
		return new SceneEngine();
	}

	public class SceneEngine extends Engine implements Runnable {
		public final Scene scene = onCreateScene();
		private final Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			scene.onTouch(event);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			handler.removeCallbacks(this);
			if (visible) {
				handler.postDelayed(this, FRAME_MILLIS);
			}
		}

		@Override
		public void onDestroy() {
			handler.removeCallbacks(this);
		}

		@Override
		public void run() {
			// Each tick steps a fixed 40 ms; AndEngine uses the real elapsed time.
			scene.update(FRAME_MILLIS);
			handler.postDelayed(this, FRAME_MILLIS);
		}
	}
}
