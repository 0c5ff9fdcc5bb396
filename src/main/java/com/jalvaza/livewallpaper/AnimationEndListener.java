/*
 * Links the end of an AndEngine frame animation to the next Playable: when the sprite finishes
 * animating, it plays the owner's listener. The other three callbacks do nothing.
 */
package com.jalvaza.livewallpaper;

import org.andengine.entity.sprite.AnimatedSprite;

class AnimationEndListener implements AnimatedSprite.IAnimationListener {
	final FrameAnimation owner;

	AnimationEndListener(FrameAnimation owner) {

		this.owner = owner;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
		// The listener is read when the animation finishes, not when it starts, so a listener
		// replaced in between is the one that plays.
		owner.listener.play();
	}

	@Override
	public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
			int pNewFrameIndex) {

	}

	@Override
	public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
			int pRemainingLoopCount, int pInitialLoopCount) {

	}

	@Override
	public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pLoopNumber) {

	}
}
