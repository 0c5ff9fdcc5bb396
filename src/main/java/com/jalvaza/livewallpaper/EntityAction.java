package com.jalvaza.livewallpaper;

import org.andengine.c.e.a_2;

public abstract class EntityAction implements Playable {
	public org.andengine.c.a.f sprite;
	public String resourceName;

	public EntityAction(org.andengine.c.a.f sprite, String resourceName) {
		this.sprite = sprite;
		this.resourceName = resourceName;
	}

	@Override
	public void play() {
		a_2 entity = this.getEntity();
		sprite.c();
		entity.a(sprite);
	}

	public abstract a_2 getEntity();

}
