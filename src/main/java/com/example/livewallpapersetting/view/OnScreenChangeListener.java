package com.example.livewallpapersetting.view;

/** Hears ThemeScrollLayout move to another screen. */
public interface OnScreenChangeListener {
	void onScreenChange(int screen);
}
