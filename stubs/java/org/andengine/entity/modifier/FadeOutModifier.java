/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class FadeOutModifier extends DelayModifier {
	public FadeOutModifier(final float pDuration) {
		super(pDuration);
	}

	@Override
	protected void onModifierFinished(final Entity pEntity) {
		// Alpha drops to 0 at the end here; AndEngine fades it gradually.
		pEntity.setAlpha(0);
	}
}
