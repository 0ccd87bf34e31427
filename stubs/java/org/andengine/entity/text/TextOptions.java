/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

/**
 * The alignment is dropped here; the engine's TextOptions keeps it.
 */
public class TextOptions {
	public TextOptions(final HorizontalAlign pHorizontalAlign) {
	}
}
