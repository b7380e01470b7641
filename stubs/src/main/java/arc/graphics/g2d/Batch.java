// Stand-in for Arc's Batch: the sprite batch a backend implements.
package arc.graphics.g2d;

import arc.graphics.Color;
import arc.graphics.Texture;
import arc.math.Mat;

public abstract class Batch{
    public final Mat transformMatrix = new Mat();
    protected float colorPacked = Color.white.toFloatBits();
    protected float mixColorPacked = 0f;
    protected int idx;

    protected abstract void draw(Texture texture, float[] spriteVertices, int offset, int count);

    protected abstract void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float rotation);

    protected abstract void flush();

    protected abstract void draw(Runnable request);
}
