package com.jalvaza.livewallpaper;

import org.andengine.c.e.a_2;
import org.jdom2.Element;

class ResourceFrameActionAlt extends FrameAnimation {
	final WallpaperScene owner;

	ResourceFrameActionAlt(WallpaperScene owner, Element el, String name) {
		super(el, name);
		this.owner = owner;
	}

	@Override
	public a_2 getEntity() {
		return (a_2) owner.entities.get(name);
	}
}
