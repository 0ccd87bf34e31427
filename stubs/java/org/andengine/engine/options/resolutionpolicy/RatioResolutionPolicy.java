/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	/**
	 * The ratios are ignored here; AndEngine sizes the view to them.
	 */
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
