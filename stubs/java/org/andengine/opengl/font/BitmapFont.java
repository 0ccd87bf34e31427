/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;

import org.andengine.opengl.texture.TextureManager;

/** Opens its font asset; the glyphs are not read. */
public class BitmapFont implements IFont {
	/**
	 * A fixed value; the engine's BitmapFont reads line height from the font file.
	 */
	private static final float LINE_HEIGHT = 32;
	public BitmapFont(final TextureManager pTextureManager, final AssetManager pAssetManager, final String pAssetPath) {
		try {
			pAssetManager.open(pAssetPath).close();
		} catch (final IOException e) {
			throw new IllegalStateException("Could not load font: " + pAssetPath, e);
		}
	}

	@Override
	public float getLineHeight() {
		return LINE_HEIGHT;
	}

	@Override
	public void load() {
	}

	@Override
	public void unload() {
	}

	public void unloadTextures() {
	}
}
