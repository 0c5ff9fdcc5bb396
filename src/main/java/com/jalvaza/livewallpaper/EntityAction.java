package com.jalvaza.livewallpaper;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;

public abstract class EntityAction implements Playable {
	public IEntityModifier sprite;
	public String resourceName;

	public EntityAction(IEntityModifier sprite, String resourceName) {
		this.sprite = sprite;
		this.resourceName = resourceName;
	}

	@Override
	public void play() {
		AnimatedSprite entity = this.getEntity();
		sprite.reset();
		entity.registerEntityModifier(sprite);
	}

	public abstract AnimatedSprite getEntity();

}
