/*
 * A frame animation whose sprite is looked up by the animation's own name in the scene's entities
 * on every play; that entry must be an AnimatedSprite.
 */
package com.jalvaza.livewallpaper;

import org.andengine.entity.sprite.AnimatedSprite;
import org.jdom2.Element;

class ResourceFrameAction extends FrameAnimation {
	final WallpaperScene owner;

	ResourceFrameAction(WallpaperScene owner, Element el, String name) {
		super(el, name);
		this.owner = owner;
	}

	@Override
	public AnimatedSprite getEntity() {
		return (AnimatedSprite) owner.entities.get(name);
	}
}
