// Stand-in for the engine's animation listener (the engine is not rebuilt here).
package org.andengine.c.e;

public interface b {
	/** The animation started. */
	void a(a_2 pAnimatedSprite, int pInitialLoopCount);

	/** The sprite moved from one tile to another. */
	void a(a_2 pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

	/** A loop of the animation ended. */
	void b(a_2 pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

	/** A one-shot animation ended. */
	void a(a_2 pAnimatedSprite);
}
