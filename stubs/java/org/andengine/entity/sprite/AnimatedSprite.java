// Stand-in for the engine's animated sprite (the engine is not rebuilt here): it keeps its current
// tile and running animation, and steps the tiles by their durations on each update.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {
	public int tile;
	private long[] durations;
	private int firstTile;
	private int lastTile;
	private boolean loop;
	private IAnimationListener listener;
	private long tileTime;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(long[] pFrameDurations, boolean pLoop) {
		animate(pFrameDurations, 0, pFrameDurations.length - 1, pLoop, null);
	}

	public void animate(long[] pFrameDurations, boolean pLoop, IAnimationListener pAnimationListener) {
		animate(pFrameDurations, 0, pFrameDurations.length - 1, pLoop, pAnimationListener);
	}

	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop, null);
	}

	/**
	 * Shows the tiles from first to last, each for its duration (one duration serves every tile),
	 * once or in a loop.
	 */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop,
			IAnimationListener pAnimationListener) {
		durations = pFrameDurations;
		firstTile = pFirstTileIndex;
		lastTile = pLastTileIndex;
		loop = pLoop;
		listener = pAnimationListener;
		tile = pFirstTileIndex;
		tileTime = 0;
	}

	public boolean isAnimationRunning() {
		return durations != null;
	}

	@Override
	public void update(long ms) {
		tileTime += ms;
		// One duration serves every tile here; AndEngine wants one per frame.
		while (durations != null && tileTime >= durations[durations.length == 1 ? 0 : tile - firstTile]) {
			tileTime -= durations[durations.length == 1 ? 0 : tile - firstTile];
			if (tile < lastTile) {
				tile++;
			} else if (loop) {
				tile = firstTile;
			} else {
				durations = null;
				// Only the finish callback runs here; AndEngine also reports start and frame
				// changes.
				if (listener != null) {
					listener.onAnimationFinished(this);
				}
			}
		}
		super.update(ms);
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
				int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
