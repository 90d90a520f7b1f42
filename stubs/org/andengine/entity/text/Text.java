// Stand-in for AndEngine's org.andengine.entity.text.Text (game engine, not served by any registry). Keeps the string; draws nothing.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A text of at most maxChars characters (the initial text's length when not given); setText with
 * more throws. Its size is estimated from the font size: half the size per character, one size
 * per line.
 */
public class Text extends RectangularShape {
    private final Font font;
    private final int maxChars;
    private CharSequence text = "";
    private TextOptions options;

    public Text(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVBOM) {
        this(pX, pY, pFont, pText, pText.length(), new TextOptions(), pVBOM);
    }

    public Text(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, VertexBufferObjectManager pVBOM) {
        this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(), pVBOM);
    }

    public Text(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, TextOptions pTextOptions, VertexBufferObjectManager pVBOM) {
        super(pX, pY, 0, 0);
        this.font = pFont;
        this.maxChars = pCharactersMaximum;
        this.options = pTextOptions;
        setText(pText);
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence pText) {
        if (pText.length() > maxChars) {
            throw new OutOfCharactersException("Characters: maximum: '" + maxChars + "' required: '" + pText.length() + "'.");
        }
        this.text = pText;
        measure();
    }

    public int getCharactersMaximum() {
        return maxChars;
    }

    public TextOptions getTextOptions() {
        return options;
    }

    public void setTextOptions(TextOptions pTextOptions) {
        this.options = pTextOptions;
        measure();
    }

    /**
     * The size is estimated from the line height here; AndEngine measures each line with the
     * font's glyphs and wraps at word or letter boundaries.
     */
    private void measure() {
        float size = font == null ? 0 : font.getLineHeight();
        float charWidth = size / 2;
        int lines = 0;
        float widest = 0;
        for (String line : text.toString().split("\n", -1)) {
            float w = line.length() * charWidth;
            int wrapped = 1;
            if (options.autoWrap != AutoWrap.NONE && options.autoWrapWidth > 0 && w > options.autoWrapWidth) {
                wrapped = (int) Math.ceil(w / options.autoWrapWidth);
                w = options.autoWrapWidth;
            }
            lines += wrapped;
            widest = Math.max(widest, w);
        }
        setWidth(widest);
        setHeight(lines * size);
    }

    public static class OutOfCharactersException extends RuntimeException {
        public OutOfCharactersException(String message) {
            super(message);
        }
    }
}
