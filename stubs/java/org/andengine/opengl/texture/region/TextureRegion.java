/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.Texture;

/** Also keeps the asset it was made from, so that a reader can tell the images apart. */
public class TextureRegion {
	private final Texture mTexture;
	private final String mAssetPath;
	private final float mWidth;
	private final float mHeight;

	/**
	 * Takes no position in the texture, unlike the engine's region.
	 */
	public TextureRegion(final Texture pTexture, final String pAssetPath, final float pWidth, final float pHeight) {
		this.mTexture = pTexture;
		this.mAssetPath = pAssetPath;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public Texture getTexture() {
		return this.mTexture;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}
}
