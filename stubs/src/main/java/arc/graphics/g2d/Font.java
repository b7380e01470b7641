// Stand-in for Arc's Font: a backend measures and draws its text.
package arc.graphics.g2d;

import arc.graphics.Color;

public abstract class Font{
    protected final FontData data;

    protected Font(FontData data){
        this.data = data;
    }

    public float getLineHeight(){
        return data.lineHeight;
    }

    public abstract float width(String text);

    /** Draws the text with its top-left corner at x, y. */
    public abstract void draw(String text, float x, float y, Color color);

    public static class FontData{
        public float lineHeight, capHeight;
        public float scaleX = 1f, scaleY = 1f;
    }
}
