package com.jalvaza.livewallpaper;

import org.andengine.c.e.a_2;

class AnimationEndListener implements org.andengine.c.e.b {
	final FrameAnimation owner;

	AnimationEndListener(FrameAnimation owner) {

		this.owner = owner;
	}

	@Override
	public void a(a_2 pAnimatedSprite) {
		owner.listener.play();
	}

	@Override
	public void a(a_2 pAnimatedSprite, int pOldFrameIndex,
			int pNewFrameIndex) {

	}

	@Override
	public void b(a_2 pAnimatedSprite,
			int pRemainingLoopCount, int pInitialLoopCount) {

	}

	@Override
	public void a(a_2 pAnimatedSprite, int pLoopNumber) {

	}
}
