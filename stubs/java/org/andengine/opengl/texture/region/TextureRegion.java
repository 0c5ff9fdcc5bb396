// Stand-in for the engine's texture region (the engine is not rebuilt here): only the size of an
// asset image, read without drawing it.
package org.andengine.opengl.texture.region;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class TextureRegion {
	public float width;
	public float height;

	/** A region made from the whole asset image at path. */
	public TextureRegion(AssetManager assets, String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = assets.open(path);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		width = options.outWidth;
		height = options.outHeight;
	}
}
