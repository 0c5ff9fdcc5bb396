// Stand-in for the engine's sprite (the engine is not rebuilt here): plain state, no drawing.
package org.andengine.c.e;

import org.andengine.c.a.f;

import java.util.ArrayList;
import java.util.List;

public class e {
	public float x;
	public float y;
	public float width;
	public float height;
	private final List<f> modifiers = new ArrayList<f>();

	public e(float pX, float pY, org.andengine.opengl.c.c.b pTextureRegion,
			org.andengine.opengl.d.e pVertexBufferObjectManager) {
		x = pX;
		y = pY;
		width = pTextureRegion.width;
		height = pTextureRegion.height;
	}

	/** Touch callback, with the touch relative to the sprite; true when it is handled. */
	public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		return false;
	}

	/** Registers a modifier; each update applies it until it is finished. */
	public void a(f pEntityModifier) {
		if (!modifiers.contains(pEntityModifier)) {
			modifiers.add(pEntityModifier);
		}
	}

	public boolean contains(float pX, float pY) {
		return pX >= x && pX < x + width && pY >= y && pY < y + height;
	}

	/** Moves the sprite's state on by ms milliseconds. */
	public void update(long ms) {
		for (f modifier : new ArrayList<f>(modifiers)) {
			if (modifier.update(this, ms)) {
				modifiers.remove(modifier);
			}
		}
	}
}
