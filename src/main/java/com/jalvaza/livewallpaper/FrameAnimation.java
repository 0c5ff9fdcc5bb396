/*
 * Reads frame-animation settings from an XML element and plays them on a sprite supplied by the
 * subclass. The settings are a "start:end" frame range, a "play" flag and per-frame durations. An
 * optional listener Playable runs through AnimationEndListener when a non-looping animation ends;
 * setListener must be called before play for this to happen.
 */
package com.jalvaza.livewallpaper;

import android.util.Log;

import org.andengine.entity.sprite.AnimatedSprite;
import org.jdom2.Element;

public abstract class FrameAnimation implements Playable {
	long[] durations;
	String name;
	int startFrame;
	int endFrame;
	boolean loop;
	AnimatedSprite.IAnimationListener callback;
	Playable listener;

	public FrameAnimation(Element animationElement, String name) {
		long[] durations = null;
		int startFrame = -1, endFrame = -1;
		String framesRange = animationElement.getAttributeValue("framesRange");
		if (framesRange != null) {
			// For example, "2:5" gives startFrame 2 and endFrame 5; without this attribute both
			// stay -1, and play animates without a frame range.
			String[] startAndEnd = framesRange.split(":");
			startFrame = Integer.parseInt(startAndEnd[0]);
			endFrame = Integer.parseInt(startAndEnd[1]);
		}
		String repeat = animationElement.getAttributeValue("play");
		// Only play="1" plays the animation once; a missing attribute or any other value makes it
		// loop.
		boolean loop = repeat == null || !repeat.equals("1");
		String duration = animationElement.getAttributeValue("duration");
		if (duration != null) {
			// For example, "100:200:300" becomes [100, 200, 300]; because the check uses > 0, a
			// value that starts with ':' goes to the single-value branch and fails to parse.
			if (duration.indexOf(':') > 0) {// duration is a colon-separated list
										// of frame durations
				String[] parts = duration.split(":");
				durations = new long[parts.length];
				for (int i = 0; i < parts.length; i++)
					durations[i] = Long.parseLong(parts[i]);
			} else {// a single duration, for every frame
				durations = new long[] { Long.parseLong(duration) };
			}
		} else {
			// With no duration attribute, a single 100 ms entry is used.
			durations = new long[] { 100 };
		}

		this.startFrame = startFrame;
		this.endFrame = endFrame;
		this.loop = loop;
		this.durations = durations;
		this.name = name;
	}

	@Override
	public void play() {
		AnimatedSprite entity = getEntity();
		// The end callback is created only when a listener is set, and it is passed only for
		// non-looping animations, since a looping animation never finishes.
		if (listener != null)
			callback = new AnimationEndListener(this);
		if (startFrame != -1 && endFrame != -1) {
			// This logs the loop flag at error level on every play.
			Log.e("action", "mloop:" + loop);
			if (!loop && listener != null)
				entity.animate(durations, startFrame, endFrame, loop, callback);
			else
				entity.animate(this.durations, startFrame, endFrame, loop);
		} else {
			if (!loop && listener != null)
				entity.animate(this.durations, loop, callback);
			else
				entity.animate(this.durations, loop);
		}
	}

	public void setListener(Playable listener) {
		this.listener = listener;
	}

	public abstract AnimatedSprite getEntity();

}
