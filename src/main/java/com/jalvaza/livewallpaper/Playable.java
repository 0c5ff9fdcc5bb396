/*
 * The single-method contract for anything the scene can trigger on touch, including frame
 * animations and modifier actions.
 */
package com.jalvaza.livewallpaper;

public interface Playable {
	public void play();
}
