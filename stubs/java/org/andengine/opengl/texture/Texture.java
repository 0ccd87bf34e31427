/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.opengl.texture;

public abstract class Texture {
	private boolean mLoaded;

	public void load() {
		this.mLoaded = true;
	}

	public void unload() {
		this.mLoaded = false;
	}

	public boolean isLoadedToHardware() {
		return this.mLoaded;
	}
}
