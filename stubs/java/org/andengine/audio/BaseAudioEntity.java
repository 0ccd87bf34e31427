/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.audio;

/** Keeps the play state only; no sound is made. */
public class BaseAudioEntity {
	private final String mAssetPath;
	private boolean mPlaying;
	private boolean mReleased;

	protected BaseAudioEntity(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public void play() {
		assertNotReleased();
		this.mPlaying = true;
	}

	public void pause() {
		assertNotReleased();
		this.mPlaying = false;
	}

	public void stop() {
		assertNotReleased();
		this.mPlaying = false;
	}

	public void release() {
		assertNotReleased();
		this.mPlaying = false;
		this.mReleased = true;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		// Looping is ignored here; AndEngine applies it to playback.
		assertNotReleased();
	}

	private void assertNotReleased() {
		if (this.mReleased) {
			throw new IllegalStateException(this.mAssetPath + " was already released!");
		}
	}
}
