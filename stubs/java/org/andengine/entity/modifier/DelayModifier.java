/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Waits its duration; the modifiers that extend it set their end state when it has passed. */
public class DelayModifier implements IEntityModifier {
	private final float mDuration;
	private float mSecondsElapsed;
	private boolean mFinished;

	public DelayModifier(final float pDuration) {
		this.mDuration = pDuration;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		this.mSecondsElapsed += pSecondsElapsed;
		if (!this.mFinished && this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			onModifierFinished(pEntity);
		}
	}

	protected void onModifierFinished(final Entity pEntity) {
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}
}
