/*
 * A frame animation bound to the sprite passed to its constructor, rather than looked up by name
 * in the scene's entities.
 */
package com.jalvaza.livewallpaper;

import org.andengine.entity.sprite.AnimatedSprite;
import org.jdom2.Element;

class DirectFrameAction extends FrameAnimation {
	private final AnimatedSprite entity;
	final WallpaperScene owner;

	DirectFrameAction(WallpaperScene owner, Element el, String name, AnimatedSprite entity) {
		super(el, name);
		this.owner = owner;
		this.entity = entity;
	}
	@Override
	public AnimatedSprite getEntity() {
		return entity;
	}
}
