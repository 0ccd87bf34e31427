/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.opengl.font;

public interface IFont {
	float getLineHeight();

	void load();

	void unload();
}
