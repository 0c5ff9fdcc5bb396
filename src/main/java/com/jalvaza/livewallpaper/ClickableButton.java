/*
 * An animated sprite that, on each touch, plays every Playable that the owning scene lists under
 * this button's key in its actions map.
 */
package com.jalvaza.livewallpaper;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class ClickableButton extends AnimatedSprite {
	final WallpaperScene owner;
	private final String key;

	ClickableButton(WallpaperScene owner, float pX, float pY,
			TiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			String key) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.owner = owner;
		this.key = key;
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float pX, float pY) {
		// The loop below needs a non-null result for this key.
		Iterable<Playable> actions = owner.actions.get(key);
		for (Playable action : actions)
			action.play();

		// No check is made on the touch action, so every touch event delivered here replays the
		// actions; returning true marks the touch as handled.
		return true;
	}
}
