// Stand-in for the engine's touch event (the engine is not rebuilt here).
package org.andengine.input.touch;

public class TouchEvent {
	public final int action;
	public final float x;
	public final float y;

	public TouchEvent(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}
}
