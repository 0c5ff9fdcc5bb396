// Stand-in for the engine's scene (the engine is not rebuilt here): it holds sprites and the touch
// areas among them, hands touches on and updates the sprites.
package org.andengine;

import android.view.MotionEvent;

import org.andengine.c.e.e;
import org.andengine.input.a.a_2;

import java.util.ArrayList;
import java.util.List;

public class Scene {
	public final List<e> children = new ArrayList<e>();
	public final List<e> touchAreas = new ArrayList<e>();

	public void attachChild(e child) {
		children.add(child);
	}

	public void registerTouchArea(e area) {
		touchAreas.add(area);
	}

	/** Hands a touch to the top-most touch area under it; true when one handled it. */
	public boolean onTouch(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		for (int i = touchAreas.size() - 1; i >= 0; i--) {
			e area = touchAreas.get(i);
			if (area.contains(x, y)
					&& area.a(new a_2(event.getAction(), x, y), x - area.x, y - area.y)) {
				return true;
			}
		}
		return false;
	}

	public void update(long ms) {
		for (e child : children) {
			child.update(ms);
		}
	}
}
