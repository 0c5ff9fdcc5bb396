// Stand-in for the engine's sprite (the engine is not rebuilt here): plain state, no drawing.
package org.andengine.entity.sprite;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;

public class Sprite {
	public float x;
	public float y;
	public float width;
	public float height;
	private final List<IEntityModifier> modifiers = new ArrayList<IEntityModifier>();

	public Sprite(float pX, float pY, TextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		x = pX;
		y = pY;
		width = pTextureRegion.width;
		height = pTextureRegion.height;
	}

	/** Touch callback, with the touch relative to the sprite; true when it is handled. */
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		return false;
	}

	/** Registers a modifier; each update applies it until it is finished. */
	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		// A modifier registered twice is kept once here; AndEngine adds it again.
		if (!modifiers.contains(pEntityModifier)) {
			modifiers.add(pEntityModifier);
		}
	}

	public boolean contains(float pX, float pY) {
		return pX >= x && pX < x + width && pY >= y && pY < y + height;
	}

	/** Moves the sprite's state on by ms milliseconds. */
	public void update(long ms) {
		for (IEntityModifier modifier : new ArrayList<IEntityModifier>(modifiers)) {
			if (modifier.update(this, ms)) {
				modifiers.remove(modifier);
			}
		}
	}
}
