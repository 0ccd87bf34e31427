/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
	Sound(final String pAssetPath) {
		super(pAssetPath);
	}
}
