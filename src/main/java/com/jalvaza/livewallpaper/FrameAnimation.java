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
		long[] ds = null;
		int startFrame = -1, endFrame = -1;
		String framesRange = animationElement.getAttributeValue("framesRange");
		if (framesRange != null) {
			String[] startAndEnd = framesRange.split(":");
			startFrame = Integer.parseInt(startAndEnd[0]);
			endFrame = Integer.parseInt(startAndEnd[1]);
		}
		String repeat = animationElement.getAttributeValue("play");
		boolean loop = repeat == null || !repeat.equals("1");
		String dut = animationElement.getAttributeValue("duration");
		if (dut != null) {
			if (dut.indexOf(':') > 0) {// duration is a colon-separated list
										// of frame durations
				String[] t = dut.split(":");
				ds = new long[t.length];
				for (int i = 0; i < t.length; i++)
					ds[i] = Long.parseLong(t[i]);
			} else {// a single duration, for every frame
				ds = new long[] { Long.parseLong(dut) };
			}
		} else {
			ds = new long[] { 100 };
		}

		this.startFrame = startFrame;
		this.endFrame = endFrame;
		this.loop = loop;
		this.durations = ds;
		this.name = name;
	}

	@Override
	public void play() {
		AnimatedSprite entity = getEntity();
		if (listener != null)
			callback = new AnimationEndListener(this);
		if (startFrame != -1 && endFrame != -1) {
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
