// Stand-in for the engine's entity modifier (the engine is not rebuilt here): plain state, no drawing.
package org.andengine.entity.modifier;

import org.andengine.entity.sprite.Sprite;

public interface IEntityModifier {
	/** Resets the modifier to its start. */
	void reset();

	/** Applies the modifier to the entity ms milliseconds later; true once it is finished. */
	boolean update(Sprite entity, long ms);
}
