/*
 * Emulates the GL texture calls Arc makes (generate, bind, upload, partial update and delete) on
 * top of the game's dynamic textures. generateHandle issues integer handles, bind selects the
 * handle that upload and update act on, and entries maps handles to uploaded textures. Replaced or
 * deleted textures are queued and closed only at the next beginFrame rather than at once. binding
 * turns an Arc texture into a game GL id for drawing, applying its filter and wrap settings each
 * time.
 */
package arc.backend.minecraft;

import arc.graphics.Texture;
import arc.util.ArcRuntimeException;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;

import org.lwjgl.opengl.GL11;

final class MinecraftTextureStore{
    private final Minecraft minecraft;
    private final Map<Integer, Entry> entries = new HashMap<>();
    private final ArrayList<Entry> pendingClose = new ArrayList<>();

    private DynamicTexture whiteTexture;
    private int nextHandle = 1;
    /**
     * 0 means nothing is bound; handles start at 1, so 0 is never issued.
     */
    private int boundHandle;

    MinecraftTextureStore(Minecraft minecraft){
        this.minecraft = minecraft;
    }

    static void copyRgba(Buffer source, int width, int height, NativeImage target, int targetX, int targetY){
        if(!(source instanceof ByteBuffer bytes) || !bytes.isDirect()){
            throw new ArcRuntimeException("Arc texture pixels must be a direct ByteBuffer");
        }

        // Computed in long so large sizes cannot overflow; a 2x3 region needs 24 bytes.
        long required = (long)width * height * 4L;
        if(bytes.remaining() < required) throw new ArcRuntimeException("Not enough RGBA texture data");

        int sourceOffset = bytes.position();
        for(int row = 0; row < height; row++){
            for(int column = 0; column < width; column++){
                // Absolute reads leave the buffer's position unchanged; pixels are tightly packed
                // rows starting at the current position.
                int offset = sourceOffset + (row * width + column) * 4;
                int r = bytes.get(offset) & 255;
                int g = bytes.get(offset + 1) & 255;
                int b = bytes.get(offset + 2) & 255;
                int a = bytes.get(offset + 3) & 255;
                // Packs with red in the lowest byte: bytes 10, 20, 30, 255 become 0xFF1E140A.
                target.setPixelRGBA(targetX + column, targetY + row, (a << 24) | (b << 16) | (g << 8) | r);
            }
        }
    }

    private static void requireTexture2d(int target){
        if(target != GL11.GL_TEXTURE_2D){
            throw new ArcRuntimeException("Only GL_TEXTURE_2D is supported by the Minecraft UI backend");
        }
    }

    private static void requireRgba(int format, int type){
        if(format != GL11.GL_RGBA || type != GL11.GL_UNSIGNED_BYTE){
            throw new ArcRuntimeException("Only RGBA8888 textures are supported by the Minecraft UI backend");
        }
    }

    int generateHandle(){
        return nextHandle++;
    }

    void bind(int target, int handle){
        requireTexture2d(target);
        boundHandle = handle;
    }

    void upload(int target, int level, int width, int height, int format, int type, Buffer pixels){
        requireTexture2d(target);
        requireRgba(format, type);
        // Mipmap levels other than 0 are ignored without error.
        if(level != 0) return;
        if(boundHandle == 0) throw new ArcRuntimeException("No Arc texture is bound");
        if(width <= 0 || height <= 0) throw new ArcRuntimeException("Invalid texture size: " + width + "x" + height);

        RenderSystem.assertOnRenderThread();
        NativeImage image = new NativeImage(width, height, false);
        // Becomes true once the image belongs to a new entry; until then the finally block closes
        // it if any step throws.
        boolean retained = false;
        try{
            if(pixels == null){
                // With no pixel data, the texture is allocated as transparent black.
                image.fillRect(0, 0, width, height, 0);
            }else{
                copyRgba(pixels, width, height, image, 0, 0);
            }

            DynamicTexture texture = new DynamicTexture(image);
            texture.upload();
            Entry replacement = new Entry(texture, width, height);
            retained = true;
            // put returns any entry already under this handle, so re-uploading retires the old
            // texture.
            retire(entries.put(boundHandle, replacement));
        }finally{
            if(!retained) image.close();
        }
    }

    void update(int target, int level, int x, int y, int width, int height, int format, int type, Buffer pixels){
        requireTexture2d(target);
        requireRgba(format, type);
        if(level != 0) return;
        Entry entry = entries.get(boundHandle);
        if(entry == null) throw new ArcRuntimeException("No uploaded Arc texture is bound");
        // Null pixels make the update a no-op, but only after the bound-texture check.
        if(pixels == null) return;
        // For a 16x16 entry, x 10 with width 8 reaches 18 and throws.
        if(x < 0 || y < 0 || width < 0 || height < 0 || x + width > entry.width || y + height > entry.height){
            throw new ArcRuntimeException("Texture update is outside " + entry.width + "x" + entry.height);
        }

        RenderSystem.assertOnRenderThread();
        // Writes into the texture's existing image and then re-uploads the whole texture.
        copyRgba(pixels, width, height, entry.texture.getPixels(), x, y);
        entry.texture.upload();
    }

    void delete(int handle){
        // Handle 0 is never issued, so it is skipped.
        if(handle == 0) return;
        retire(entries.remove(handle));
        if(boundHandle == handle) boundHandle = 0;
    }

    TextureBinding binding(Texture texture){
        if(texture instanceof MinecraftTexture minecraftTexture){
            if(minecraftTexture.isWhiteTexture()){
                return new TextureBinding(whiteTexture().getId());
            }
            // A non-white texture without an identifier yields null, meaning there is nothing to
            // bind.
            if(minecraftTexture.identifier() == null) return null;
            return new TextureBinding(minecraft.getTextureManager().getTexture(minecraftTexture.identifier()).getId());
        }

        Entry entry = entries.get(texture.getTextureObjectHandle());
        if(entry == null) return null;
        // Filter and wrap are reapplied on every binding, so changes to the Arc texture's settings
        // take effect at the next draw.
        RenderSystem.bindTextureForSetup(entry.texture.getId());
        RenderSystem.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, texture.getMinFilter().glEnum);
        RenderSystem.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, texture.getMagFilter().glEnum);
        RenderSystem.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, texture.getUWrap().getGLEnum());
        RenderSystem.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, texture.getVWrap().getGLEnum());
        return new TextureBinding(entry.texture.getId());
    }

    void beginFrame(){
        // Closes textures retired by upload or delete since the previous frame.
        for(Entry entry : pendingClose) entry.close();
        pendingClose.clear();
    }

    void dispose(){
        if(whiteTexture != null){
            whiteTexture.close();
            whiteTexture = null;
        }
        for(Entry entry : entries.values()) entry.close();
        entries.clear();
        for(Entry entry : pendingClose) entry.close();
        pendingClose.clear();
        boundHandle = 0;
    }

    private void retire(Entry entry){
        if(entry != null) pendingClose.add(entry);
    }

    /**
     * Created lazily on first use; on failure it closes whichever of the image or the texture
     * exists, rethrows, and leaves the field null so the next call tries again.
     */
    private DynamicTexture whiteTexture(){
        if(whiteTexture == null){
            RenderSystem.assertOnRenderThread();
            NativeImage image = new NativeImage(1, 1, false);
            image.fillRect(0, 0, 1, 1, 0xFFFFFFFF);
            DynamicTexture created = null;
            try{
                created = new DynamicTexture(image);
                created.upload();
                whiteTexture = created;
            }catch(RuntimeException error){
                if(created == null){
                    image.close();
                }else{
                    created.close();
                }
                throw error;
            }
        }
        return whiteTexture;
    }

    record TextureBinding(int id){}
    private record Entry(DynamicTexture texture, int width, int height){
        void close(){
            texture.close();
        }
    }
}
