/*
 * Sprite carrying a text child that starts empty with room for maxChars characters; setLabel
 * replaces that text.
 */
package app.game;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LabeledSprite extends Sprite {
    public final Text label;

    public LabeledSprite(float pX, float pY, float pWidth, float pHeight,
                         ITextureRegion pTextureRegion,
                         VertexBufferObjectManager pVBOM,
                         Font font, int maxChars) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVBOM);

        // Khởi tạo nhãn text
        label = new Text(pWidth / 2f, pHeight / 2f, font, "", maxChars, pVBOM);
        attachChild(label);
    }

    public void setLabel(String text) {
        // The new text has to fit in the maxChars capacity fixed at construction.
        label.setText(text);
    }


}
