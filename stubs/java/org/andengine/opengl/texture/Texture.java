/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.opengl.texture;

public abstract class Texture {
	/**
	 * Empty here; the engine's Texture hands itself to its TextureManager.
	 */
	public void load() {
	}

	public void unload() {
	}
}
