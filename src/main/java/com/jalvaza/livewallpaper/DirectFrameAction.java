package com.jalvaza.livewallpaper;

import org.andengine.c.e.a_2;
import org.jdom2.Element;

class DirectFrameAction extends FrameAnimation {
	private final a_2 entity;
	final WallpaperScene owner;

	DirectFrameAction(WallpaperScene owner, Element el, String name, a_2 entity) {
		super(el, name);
		this.owner = owner;
		this.entity = entity;
	}
	@Override
	public a_2 getEntity() {
		return entity;
	}
}
