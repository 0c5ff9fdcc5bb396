package com.jalvaza.livewallpaper;

import android.content.res.AssetManager;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallpaper's sprites and what their touches play, built from an XML description:
 * a tiled element is a button, a sprite element a still sprite, each under its name and touch key;
 * an animation inside one plays on that sprite when its key is touched; an actions element adds
 * animations and moves, on the sprite each names, to its key's list.
 */
public class WallpaperScene extends Scene {
	/**
	 * Sprites are stored by their name attribute, which action targets refer to.
	 */
	final Map<String, Sprite> entities = new HashMap<String, Sprite>();
	/**
	 * Playables are stored by touch key. An action chained after a one-shot animation is not in
	 * this list; it starts through setListener.
	 */
	final Map<String, List<Playable>> actions = new HashMap<String, List<Playable>>();
	// the one-shot animation that ends each key's list so far: the next action plays after it
	private final Map<String, FrameAnimation> lastOneShot = new HashMap<String, FrameAnimation>();
	private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();

	public WallpaperScene(AssetManager assets, String description) throws IOException,
			JDOMException {
		Element root = new SAXBuilder().build(assets.open(description)).getRootElement();
		for (Element el : root.getChildren()) {
			String key = el.getAttributeValue("key");
			if (el.getName().equals("actions")) {
				for (Element action : el.getChildren()) {
					String target = action.getAttributeValue("target");
					if (action.getName().equals("animation")) {
						add(key, new ResourceFrameAction(this, action, target));
					} else {
						add(key, new ResourceEntityAction(this, move(action), target));
					}
				}
				continue;
			}
			String name = el.getAttributeValue("name");
			String image = el.getAttributeValue("image");
			// A missing x or y attribute throws, which fails the whole scene.
			float x = Float.parseFloat(el.getAttributeValue("x"));
			float y = Float.parseFloat(el.getAttributeValue("y"));
			// put replaces any list already under this key, so a key's actions elements must come
			// after its sprite element.
			actions.put(key, new ArrayList<Playable>());
			Sprite sprite;
			if (el.getName().equals("tiled")) {
				int tiles = Integer.parseInt(el.getAttributeValue("tiles"));
				ClickableButton button = new ClickableButton(this, x, y,
						new TiledTextureRegion(assets, image, tiles), vertexBufferObjectManager, key);
				// Each animation child joins this button's key and is chained the same way as
				// entries in an actions element.
				for (Element animation : el.getChildren("animation")) {
					add(key, new DirectFrameAction(this, animation, name, button));
				}
				sprite = button;
			} else {
				sprite = new ClickableSprite(this, x, y, new TextureRegion(assets, image),
						vertexBufferObjectManager, key);
			}
			entities.put(name, sprite);
			attachChild(sprite);
			registerTouchArea(sprite);
		}
	}

	/** Adds the action to the key's list, or plays it after the one-shot animation before it. */
	private void add(String key, Playable action) {
		// Removing the one-shot here means each one-shot is followed by at most one chained
		// action.
		FrameAnimation before = lastOneShot.remove(key);
		if (before != null) {
			// The new action starts when the earlier one-shot ends and is not listed itself. For
			// example, one-shot A, looping B and one-shot C give the list [A, C], and B starts
			// when A ends.
			before.setListener(action);
		} else {
			if (!actions.containsKey(key)) {
				actions.put(key, new ArrayList<Playable>());
			}
			actions.get(key).add(action);
		}
		// A looping animation never ends, so nothing is chained after it; the next action joins
		// the list instead.
		if (action instanceof FrameAnimation && !((FrameAnimation) action).loop) {
			lastOneShot.put(key, (FrameAnimation) action);
		}
	}

	private static MoveModifier move(Element el) {
		return new MoveModifier(Long.parseLong(el.getAttributeValue("duration")),
				Float.parseFloat(el.getAttributeValue("fromX")),
				Float.parseFloat(el.getAttributeValue("fromY")),
				Float.parseFloat(el.getAttributeValue("toX")),
				Float.parseFloat(el.getAttributeValue("toY")));
	}
}
