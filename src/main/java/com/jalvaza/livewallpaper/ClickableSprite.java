package com.jalvaza.livewallpaper;

import org.andengine.input.a.a_2;

class ClickableSprite extends org.andengine.c.e.e {
	final WallpaperScene owner;
	private final String key;

	ClickableSprite(WallpaperScene owner, float pX, float pY,
			org.andengine.opengl.c.c.b pTextureRegion,
			org.andengine.opengl.d.e pVertexBufferObjectManager,
			String key) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.owner = owner;
		this.key = key;
	}

	@Override
	public boolean a(a_2 event, float pX, float pY) {
		Iterable<Playable> actions = owner.actions.get(key);
		for (Playable action : actions)
			action.play();

		return true;
	}
}
