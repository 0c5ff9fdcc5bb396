// Stand-in for the engine's animated sprite (the engine is not rebuilt here): it keeps its current
// tile and running animation, and steps the tiles by their durations on each update.
package org.andengine.c.e;

public class a_2 extends e {
	public int tile;
	private long[] durations;
	private int firstTile;
	private int lastTile;
	private boolean loop;
	private b listener;
	private long tileTime;

	public a_2(float pX, float pY, org.andengine.opengl.c.c.c pTiledTextureRegion,
			org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void a(long[] pFrameDurations, boolean pLoop) {
		a(pFrameDurations, 0, pFrameDurations.length - 1, pLoop, null);
	}

	public void a(long[] pFrameDurations, boolean pLoop, b pAnimationListener) {
		a(pFrameDurations, 0, pFrameDurations.length - 1, pLoop, pAnimationListener);
	}

	public void a(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		a(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop, null);
	}

	/**
	 * Shows the tiles from first to last, each for its duration (one duration serves every tile),
	 * once or in a loop.
	 */
	public void a(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop,
			b pAnimationListener) {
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
		while (durations != null && tileTime >= durations[durations.length == 1 ? 0 : tile - firstTile]) {
			tileTime -= durations[durations.length == 1 ? 0 : tile - firstTile];
			if (tile < lastTile) {
				tile++;
			} else if (loop) {
				tile = firstTile;
			} else {
				durations = null;
				if (listener != null) {
					listener.a(this);
				}
			}
		}
		super.update(ms);
	}
}
