/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.Texture;
import org.andengine.util.color.Color;

public class Font implements IFont {
	private final Texture mTexture;
	private final float mSize;

	/**
	 * Unlike the engine, typeface, anti-alias and color are ignored.
	 */
	public Font(final FontManager pFontManager, final Texture pTexture, final Typeface pTypeface, final float pSize,
			final boolean pAntiAlias, final Color pColor) {
		this.mTexture = pTexture;
		this.mSize = pSize;
	}

	@Override
	public float getLineHeight() {
		return this.mSize;
	}

	@Override
	public void load() {
		this.mTexture.load();
	}

	@Override
	public void unload() {
		this.mTexture.unload();
	}
}
