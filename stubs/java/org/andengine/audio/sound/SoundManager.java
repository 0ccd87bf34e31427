/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.audio.sound;

public class SoundManager {
}
