// Stand-in for the engine's touch event (the engine is not rebuilt here).
package org.andengine.input.a;

public class a_2 {
	public final int action;
	public final float x;
	public final float y;

	public a_2(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}
}
