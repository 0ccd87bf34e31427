/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveModifier extends DelayModifier {
	private final float mToX;
	private final float mToY;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY,
			final float pToY, final IEaseFunction pEaseFunction) {
		super(pDuration);
		this.mToX = pToX;
		this.mToY = pToY;
	}

	@Override
	protected void onModifierFinished(final Entity pEntity) {
		// This jumps to the end point; AndEngine moves along the eased path.
		pEntity.setPosition(this.mToX, this.mToY);
	}
}
