/*
 * Plays an entity modifier on a sprite supplied by the subclass. play resets the modifier before
 * registering it, so the same modifier object starts again from the beginning on every play
 * instead of staying in its finished state.
 */
package com.jalvaza.livewallpaper;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;

public abstract class EntityAction implements Playable {
	public IEntityModifier modifier;
	public String resourceName;

	public EntityAction(IEntityModifier modifier, String resourceName) {
		this.modifier = modifier;
		this.resourceName = resourceName;
	}

	@Override
	public void play() {
		AnimatedSprite entity = this.getEntity();
		modifier.reset();
		entity.registerEntityModifier(modifier);
	}

	public abstract AnimatedSprite getEntity();

}
