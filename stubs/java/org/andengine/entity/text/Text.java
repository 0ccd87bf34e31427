/* Stand-in for the org.andengine 2D engine, which no registry here serves: plain Java, no OpenGL, no drawing. */
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Keeps its string; its size follows the font's line height and the longest line. */
public class Text extends Entity {
	private final IFont mFont;
	private CharSequence mText;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText,
			final int pCharactersMaximum, final TextOptions pTextOptions,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mFont = pFont;
		setText(pText);
	}

	public CharSequence getText() {
		return this.mText;
	}

	public void setText(final CharSequence pText) {
		this.mText = pText;
		int longest = 0;
		final String[] lines = pText.toString().split("\n", -1);
		for (final String line : lines) {
			longest = Math.max(longest, line.length());
		}
		// The width is estimated here; AndEngine measures it from the font's glyphs.
		this.mWidth = longest * this.mFont.getLineHeight();
		this.mHeight = lines.length * this.mFont.getLineHeight();
	}
}
