// Stand-in for the engine's move modifier (the engine is not rebuilt here): moves an entity in a
// straight line over a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.sprite.Sprite;

public class MoveModifier implements IEntityModifier {
	private final long duration;
	private final float fromX;
	private final float fromY;
	private final float toX;
	private final float toY;
	private long elapsed;

	/**
	 * Duration in milliseconds here; AndEngine takes float seconds.
	 */
	public MoveModifier(long duration, float fromX, float fromY, float toX, float toY) {
		this.duration = duration;
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
	}

	@Override
	public void reset() {
		elapsed = 0;
	}

	@Override
	public boolean update(Sprite entity, long ms) {
		elapsed = Math.min(duration, elapsed + ms);
		float done = duration == 0 ? 1 : (float) elapsed / duration;
		entity.x = fromX + (toX - fromX) * done;
		entity.y = fromY + (toY - fromY) * done;
		return elapsed == duration;
	}
}
