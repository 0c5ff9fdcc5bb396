package com.jalvaza.livewallpaper;

import org.andengine.c.e.a_2;

class ResourceEntityAction extends EntityAction{

	final WallpaperScene owner;

	ResourceEntityAction(WallpaperScene owner, org.andengine.c.a.f sprite, String resourceName) {
		super(sprite, resourceName);
		this.owner = owner;
	}
	
	@Override
	public a_2 getEntity() {
		return (a_2) owner.entities.get(resourceName);
	}
}
