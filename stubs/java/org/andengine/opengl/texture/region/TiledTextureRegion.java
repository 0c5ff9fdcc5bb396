// Stand-in for the engine's tiled texture region (the engine is not rebuilt here): an asset image
// cut into tiles of equal width side by side; width is one tile's.
package org.andengine.opengl.texture.region;

import android.content.res.AssetManager;

import java.io.IOException;

public class TiledTextureRegion extends TextureRegion {
	public final int tileCount;

	public TiledTextureRegion(AssetManager assets, String path, int tileCount) throws IOException {
		super(assets, path);
		this.tileCount = tileCount;
		width /= tileCount;
	}
}
