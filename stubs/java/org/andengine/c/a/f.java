// Stand-in for the engine's entity modifier (the engine is not rebuilt here): plain state, no drawing.
package org.andengine.c.a;

import org.andengine.c.e.e;

public abstract class f {
	protected long elapsed;

	/** Resets the modifier to its start. */
	public void c() {
		elapsed = 0;
	}

	/** Applies the modifier to the entity ms milliseconds later; true once it is finished. */
	public abstract boolean update(e entity, long ms);
}
