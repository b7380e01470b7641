// Stand-in for Arc's Texture: a GL texture made and updated through Core.gl.
package arc.graphics;

import arc.Core;

public class Texture{
    public int width, height;
    protected int glHandle;
    protected TextureFilter minFilter = TextureFilter.nearest, magFilter = TextureFilter.nearest;
    protected TextureWrap uWrap = TextureWrap.clampToEdge, vWrap = TextureWrap.clampToEdge;
    private boolean disposed;

    protected Texture(){
    }

    public Texture(Pixmap pixmap){
        width = pixmap.width;
        height = pixmap.height;
        glHandle = Core.gl.glGenTexture();
        bind();
        // Only the pixels are uploaded, and the filter and wrap fields are never sent to GL; Arc's
        // Texture applies them with glTexParameteri.
        Core.gl.glTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGBA, width, height, 0, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixmap.getPixels());
    }

    /** Replaces the pixels at x, y (from the top) with the pixmap's. */
    public void draw(Pixmap pixmap, int x, int y){
        bind();
        Core.gl.glTexSubImage2D(GL20.GL_TEXTURE_2D, 0, x, y, pixmap.width, pixmap.height, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixmap.getPixels());
    }

    public void bind(){
        Core.gl.glBindTexture(GL20.GL_TEXTURE_2D, glHandle);
    }

    public int getTextureObjectHandle(){
        return glHandle;
    }

    public TextureFilter getMinFilter(){
        return minFilter;
    }

    public TextureFilter getMagFilter(){
        return magFilter;
    }

    public TextureWrap getUWrap(){
        return uWrap;
    }

    public TextureWrap getVWrap(){
        return vWrap;
    }

    public boolean isDisposed(){
        return disposed;
    }

    public void dispose(){
        if(disposed) return;
        disposed = true;
        Core.gl.glDeleteTexture(glHandle);
        glHandle = 0;
    }

    public enum TextureFilter{
        nearest(0x2600);

        public final int glEnum;

        TextureFilter(int glEnum){
            this.glEnum = glEnum;
        }
    }

    public enum TextureWrap{
        clampToEdge(0x812F);

        private final int glEnum;

        TextureWrap(int glEnum){
            this.glEnum = glEnum;
        }

        public int getGLEnum(){
            return glEnum;
        }
    }
}
