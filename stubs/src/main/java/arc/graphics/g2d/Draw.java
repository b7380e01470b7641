// Stand-in for Arc's Draw: what scene elements call on Core.batch.
package arc.graphics.g2d;

import arc.Core;
import arc.graphics.Color;

public class Draw{
    public static void color(Color color){
        Core.batch.colorPacked = color.toFloatBits();
    }

    /** Draws the region with its bottom-left corner at x, y. */
    public static void rect(TextureRegion region, float x, float y, float width, float height){
        Core.batch.draw(region, x, y, 0f, 0f, width, height, 0f);
    }

    public static void flush(){
        Core.batch.flush();
    }
}
