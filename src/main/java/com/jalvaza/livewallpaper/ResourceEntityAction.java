/*
 * A modifier action whose sprite is looked up by resourceName in the scene's entities map on each
 * play, so it acts on whatever is registered under that name at that moment; the entry must be an
 * AnimatedSprite.
 */
package com.jalvaza.livewallpaper;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;

class ResourceEntityAction extends EntityAction{

	final WallpaperScene owner;

	ResourceEntityAction(WallpaperScene owner, IEntityModifier modifier, String resourceName) {
		super(modifier, resourceName);
		this.owner = owner;
	}
	
	@Override
	public AnimatedSprite getEntity() {
		return (AnimatedSprite) owner.entities.get(resourceName);
	}
}
