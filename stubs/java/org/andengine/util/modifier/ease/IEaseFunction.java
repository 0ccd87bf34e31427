/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.util.modifier.ease;

/** The stand-in's modifiers jump to their end state, so an ease function only marks the curve. */
public interface IEaseFunction {
}
