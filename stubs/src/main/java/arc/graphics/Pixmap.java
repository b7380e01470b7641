// Stand-in for Arc's Pixmap: RGBA8888 pixels in a direct buffer, rows from the top.
package arc.graphics;

import java.nio.ByteBuffer;

public class Pixmap{
    public final int width, height;
    private final ByteBuffer pixels;
    private boolean disposed;

    public Pixmap(int width, int height){
        this.width = width;
        this.height = height;
        pixels = ByteBuffer.allocateDirect(width * height * 4);
    }

    public ByteBuffer getPixels(){
        return pixels;
    }

    public void set(int x, int y, int rgba8888){
        pixels.putInt((y * width + x) * 4, rgba8888);
    }

    public boolean isDisposed(){
        return disposed;
    }

    public void dispose(){
        disposed = true;
    }
}
