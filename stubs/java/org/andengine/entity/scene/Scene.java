// Stand-in for the engine's scene (the engine is not rebuilt here): it holds sprites and the touch
// areas among them, hands touches on and updates the sprites.
package org.andengine.entity.scene;

import android.view.MotionEvent;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.List;

public class Scene {
	public final List<Sprite> children = new ArrayList<Sprite>();
	public final List<Sprite> touchAreas = new ArrayList<Sprite>();

	public void attachChild(Sprite child) {
		children.add(child);
	}

	public void registerTouchArea(Sprite area) {
		touchAreas.add(area);
	}

	/** Hands a touch to the top-most touch area under it; true when one handled it. */
	public boolean onTouch(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		for (int i = touchAreas.size() - 1; i >= 0; i--) {
			Sprite area = touchAreas.get(i);
			if (area.contains(x, y)
					&& area.onAreaTouched(new TouchEvent(event.getAction(), x, y), x - area.x, y - area.y)) {
				return true;
			}
		}
		return false;
	}

	public void update(long ms) {
		for (Sprite child : children) {
			child.update(ms);
		}
	}
}
