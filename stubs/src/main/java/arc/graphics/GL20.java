// Stand-in for Arc's GL20: only the calls Arc's textures and clipping make.
package arc.graphics;

import java.nio.Buffer;

public interface GL20{
    int GL_TEXTURE_2D = 0x0DE1;
    int GL_RGBA = 0x1908;
    int GL_UNSIGNED_BYTE = 0x1401;
    int GL_SCISSOR_TEST = 0x0C11;

    int glGenTexture();

    void glBindTexture(int target, int texture);

    void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels);

    void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, Buffer pixels);

    void glDeleteTexture(int texture);

    void glEnable(int cap);

    void glDisable(int cap);

    void glScissor(int x, int y, int width, int height);
}
