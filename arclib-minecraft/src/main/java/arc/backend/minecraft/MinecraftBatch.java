/*
 * Implements arc's sprite batch on top of Minecraft's GUI rendering. Quads whose texture has a
 * binding in the texture store are copied into a float buffer and drawn together as one textured
 * quad mesh on flush. Solid fills, textures drawn by resource id, text, and regions without a
 * binding go through GuiGraphics and its pose stack instead. A run of queued quads is keyed by
 * texture id, GUI pose and the batch's transformMatrix, and any change to these forces a flush,
 * which keeps draw order. begin must come before drawing, because the fill, texture, text, quad
 * and region draws do nothing while graphics is null; end flushes and detaches.
 */
package arc.backend.minecraft;

import arc.graphics.Color;
import arc.graphics.Texture;
import arc.graphics.g2d.Batch;
import arc.graphics.g2d.TextureRegion;
import arc.math.Mat;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Arrays;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class MinecraftBatch extends Batch{

    /**
     * Scratch color decoded from colorPacked by the region draw; it is static, so every batch
     * instance shares it.
     */
    private static final Color tmpColor = new Color();
    private final MinecraftTextureStore textures;
    /**
     * Staging buffer for queued quads: 6 floats per vertex and 4 vertices per quad, so 24576
     * floats hold exactly 1024 quads.
     */
    private final float[] vertices = new float[24576];
    /**
     * Scratch quad of 24 floats, built by constructVertices for one region before it is queued.
     */
    private final float[] regionVertices = new float[24];
    /**
     * State captured when the first quad of a run is queued: the GUI pose, the arc transform, and
     * their product pendingMatrix, which drawRaw applies to the whole run; transform is scratch
     * space for building that product.
     */
    private final Matrix4f pendingPose = new Matrix4f();
    private final Mat pendingTransform = new Mat();
    private final Matrix4f pendingMatrix = new Matrix4f();
    private final Matrix4f transform = new Matrix4f();
    private GuiGraphics graphics;
    /**
     * Texture id shared by every quad currently held in vertices.
     */
    private int pendingTexture;

    MinecraftBatch(MinecraftTextureStore textures){
        this.textures = textures;
    }

    /**
     * Standard 2D rotation of (x, y) by an angle given as its cosine and sine; rotateY returns the
     * matching y component.
     */
    private static float rotateX(float x, float y, float cos, float sin){
        return cos * x - sin * y;
    }

    private static float rotateY(float x, float y, float cos, float sin){
        return sin * x + cos * y;
    }

    /**
     * Converts a packed ABGR float color into an ARGB int by swapping the red and blue bytes. An
     * alpha byte of 254 is read as 255. Example: bits 0xFE0000FF (alpha FE, red FF) give
     * 0xFFFF0000.
     */
    static int packedToArgb(float packed){
        int abgr = Float.floatToRawIntBits(packed);
        int alpha = abgr >>> 24;
        if(alpha == 254) alpha = 255;
        return alpha << 24 | (abgr & 0xff) << 16 | abgr & 0xff00 | abgr >>> 16 & 0xff;
    }

    /**
     * Multiplies the pose by arc's 2D affine Mat. Its linear part (val 0, 1, 3, 4) and its
     * translation (val 6, 7) are copied into a column-major 4x4 that leaves z untouched. A null
     * matrix adds nothing.
     */
    private static void applyTransform(PoseStack pose, Mat mat){
        if(mat == null) return;
        pose.mulPose(new Matrix4f(
            mat.val[0], mat.val[1], 0f, 0f,
            mat.val[3], mat.val[4], 0f, 0f,
            0f        , 0f        , 1f, 0f,
            mat.val[6], mat.val[7], 0f, 1f));
    }

    /**
     * Rounds each channel to the 0–255 range and keeps its low 8 bits. Example: a=0.5 gives alpha
     * 0x80, and r=1 gives 0xFF.
     */
    public static int toArgb(Color color){
        int a = Math.round(color.a * 255f) & 0xff;
        int r = Math.round(color.r * 255f) & 0xff;
        int g = Math.round(color.g * 255f) & 0xff;
        int b = Math.round(color.b * 255f) & 0xff;
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public void begin(GuiGraphics graphics){
        // The first flush drains anything still pending on a previously attached GuiGraphics. The
        // second runs after the new one is set and drains GUI draws already queued on it, so they
        // come before any batch output.
        flush();
        this.graphics = graphics;
        flush();
    }

    public void end(){
        // Flushes while graphics is still set, because flush does nothing once it is null and
        // queued quads would never be drawn.
        flush();
        graphics = null;
    }

    public void fillRect(float x, float y, float width, float height, Color color){
        // Fills go through GuiGraphics, so queued quads are flushed first to keep them underneath
        // the fill.
        if(graphics == null || color.a <= 0f || width == 0f || height == 0f) return;
        flush();
        var pose = graphics.pose();
        pose.pushPose();
        applyTransform(pose, transformMatrix);
        // Moving to the top edge and flipping y makes the fill's 0..height span cover y..y+height.
        // Width and height are rounded, so 10.4 becomes 10.
        pose.translate(x, y + height, 0f);
        pose.scale(1f, -1f, 1f);
        graphics.fill(RenderType.guiOverlay(), 0, 0, Math.round(width), Math.round(height), toArgb(color));
        // Draws the fill out of the GUI buffer while its pose is still pushed.
        flush();
        pose.popPose();
    }

    public void drawTexture(ResourceLocation id,
                            int textureWidth,
                            int textureHeight,
                            float x,
                            float y,
                            float width,
                            float height,
                            int sourceX,
                            int sourceY,
                            int sourceWidth,
                            int sourceHeight,
                            Color color){
        // Skips invisible colors, zero sizes and empty source rectangles.
        if(graphics == null || id == null || color.a <= 0f || width == 0f || height == 0f || sourceWidth <= 0 || sourceHeight <= 0) return;

        var pose = graphics.pose();
        pose.pushPose();
        applyTransform(pose, transformMatrix);
        // With the flip, the blit's first source row (sourceY) lands at y+height and its last row
        // lands at y.
        pose.translate(x, y + height, 0f);
        pose.scale(1f, -1f, 1f);
        // beginImmediateDraw flushes queued quads before blit draws immediately with the tint.
        beginImmediateDraw();
        try{
            graphics.setColor(color.r, color.g, color.b, color.a);
            graphics.blit(id,
                0, 0,
                Math.round(width), Math.round(height),
                sourceX, sourceY,
                sourceWidth, sourceHeight,
                textureWidth, textureHeight);
        }finally{
            // The tint is reset to white even if blit throws, so later GUI draws are not tinted.
            graphics.setColor(1f, 1f, 1f, 1f);
            endImmediateDraw();
        }
        pose.popPose();
    }

    public void drawText(String text, float x, float y, Color color, float scaleX, float scaleY){
        if(graphics == null || text == null || text.isEmpty() || color.a <= 0f) return;
        int argb = toArgb(color);
        // Text whose 8-bit alpha is below 4 is skipped even though color.a is positive. Example:
        // a=0.01 rounds to 3.
        if((argb >>> 24) < 4) return;

        flush(); // Text draws immediately with the GUI buffer and must not retain stale Batch geometry.
        var pose = graphics.pose();
        pose.pushPose();
        applyTransform(pose, transformMatrix);
        pose.translate(x, y, 0f);
        float fontScale = MinecraftFont.scaled();
        // The negative y scale flips the font's downward glyph layout. Both axes are also
        // multiplied by the font scale from MinecraftFont.
        pose.scale(scaleX * fontScale, -scaleY * fontScale, 1f);

        var font = ArcRuntime.minecraft().font;
        font.drawInBatch(text,
            0f, 0f,
            argb,
            false,
            pose.last().pose(),
            MinecraftTextRenderType.painterOrder(graphics.bufferSource()),
            Font.DisplayMode.NORMAL,
            0,
            LightTexture.FULL_BRIGHT,
            font.isBidirectional());
        // Drains the text from the buffer source so it is drawn before the pose is popped and
        // before later batch output.
        flush();

        pose.popPose();
    }

    @Override
    protected void draw(Texture texture, float[] spriteVertices, int offset, int count){
        if(graphics == null || count < 24) return;

        // Only whole quads of 24 floats are queued. Example: a count of 50 sends 48 and drops the
        // last 2.
        int usable = count - count % 24;
        submit(texture, spriteVertices, offset, usable);
    }

    @Override
    protected void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float rotation){
        if(graphics == null || region == null || width == 0f || height == 0f) return;
        // Decodes the batch's current packed color so its alpha can be checked and the fallback
        // paths can be tinted.
        tmpColor.abgr8888(colorPacked);
        if(tmpColor.a <= 0f) return;
        // Quads whose texture the store can bind are queued and return here. The rest fall back to
        // drawing one at a time through GuiGraphics.
        if(submitRegion(region, x, y, originX, originY, width, height, rotation)) return;

        flush();
        var pose = graphics.pose();
        pose.pushPose();
        applyTransform(pose, transformMatrix);
        pose.translate(x, y, 0f);
        // Rotation is in degrees about (x+originX, y+originY) and is converted to radians for the
        // quaternion.
        if(rotation != 0f){
            pose.translate(originX, originY, 0f);
            pose.mulPose(new Quaternionf().rotationZ((float)Math.toRadians(rotation)));
            pose.translate(-originX, -originY, 0f);
        }
        ResourceLocation id = null;
        // Any texture other than a non-white MinecraftTexture leaves id null, which produces a
        // solid tinted fill.
        if(region.texture instanceof MinecraftTexture mcTexture && !mcTexture.isWhiteTexture()){
            id = mcTexture.identifier();
        }
        if(id == null && rotation == 0f){
            // fillRect pushes its own pose and applies the transform itself, so this pose is
            // popped first to avoid translating twice.
            pose.popPose();
            fillRect(x, y, width, height, tmpColor);
            return;
        }
        if(id == null){
            // Rotated fill: drawn inside the rotated pose with the same flip as fillRect, then
            // flushed before the pose is popped.
            pose.translate(0f, height, 0f);
            pose.scale(1f, -1f, 1f);
            graphics.fill(RenderType.guiOverlay(), 0, 0, Math.round(width), Math.round(height), toArgb(tmpColor));
            flush();
        }else if(rotation == 0f){
            // Unrotated textures use drawTexture, which builds its own pose, so this one is popped
            // first.
            pose.popPose();
            drawTexture(id,
                region.texture.width, region.texture.height,
                x, y, width, height,
                region.getX(), region.getY(), region.width, region.height,
                tmpColor);
            return;
        }else{
            // Rotated texture: uses the same flip and immediate blit as drawTexture, but stays
            // inside the rotated pose.
            pose.translate(0f, height, 0f);
            pose.scale(1f, -1f, 1f);
            beginImmediateDraw();
            try{
                graphics.setColor(tmpColor.r, tmpColor.g, tmpColor.b, tmpColor.a);
                graphics.blit(id,
                    0, 0,
                    Math.round(width), Math.round(height),
                    region.getX(), region.getY(),
                    region.width, region.height,
                    region.texture.width, region.texture.height);
            }finally{
                graphics.setColor(1f, 1f, 1f, 1f);
                endImmediateDraw();
            }
        }
        pose.popPose();
    }

    private void submit(Texture texture, float[] vertices, int offset, int count){
        // Quads are dropped silently when there is no texture store or no binding for the texture.
        var store = textureStore();
        if(store == null) return;
        var binding = store.binding(texture);
        if(binding == null) return;
        enqueue(binding.id(), vertices, offset, count);
    }

    /**
     * Returns false without queuing anything when the region's texture has no binding, so the
     * caller can fall back.
     */
    private boolean submitRegion(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float rotation){
        var store = textureStore();
        if(store == null) return false;
        var binding = store.binding(region.texture);
        if(binding == null) return false;
        constructVertices(regionVertices, region, x, y, originX, originY, width, height, rotation);
        enqueue(binding.id(), regionVertices, 0, regionVertices.length);
        return true;
    }

    private void enqueue(int textureId, float[] source, int offset, int count){
        // Quads join the pending run only if texture id, GUI pose and arc transform all match it.
        // Any change flushes first, because drawRaw uses a single texture and matrix per run.
        Matrix4f pose = graphics.pose().last().pose();
        if(idx > 0 && (
            pendingTexture != textureId
                || !pendingPose.equals(pose)
                || !Arrays.equals(pendingTransform.val, transformMatrix.val)
        )) flush();

        // Copies in chunks and flushes whenever the buffer is full. Example: idx 24000 and count
        // 1000 copy 576, flush, then copy the remaining 424. Callers pass whole quads and the
        // buffer holds exactly 1024, so splits fall on quad boundaries.
        while(count > 0){
            if(idx == vertices.length) flush();
            // Starting a run captures the state it is keyed on and precomputes pose times
            // transform, so vertices in arc coordinates pass through the arc transform and then
            // the GUI pose.
            if(idx == 0){
                pendingTexture = textureId;
                pendingPose.set(pose);
                pendingTransform.set(transformMatrix);
                float[] m = pendingTransform.val;
                transform.set(
                    m[0], m[1], 0f, 0f,
                    m[3], m[4], 0f, 0f,
                    0f  , 0f  , 1f, 0f,
                    m[6], m[7], 0f, 1f);
                pendingMatrix.set(pendingPose).mul(transform);
            }
            int copied = Math.min(count, vertices.length - idx);
            System.arraycopy(source, offset, vertices, idx, copied);
            idx += copied;
            offset += copied;
            count -= copied;
        }
    }

    /**
     * Draws the floats as quads with the position-texture-color shader, reading 6 floats per
     * vertex: x, y, packed color, u, v. The sixth float (mix color) is not used. The loop stops at
     * the last whole vertex, so a trailing fragment is ignored.
     */
    void drawRaw(int textureId, float[] vertices, int count, Matrix4f matrix){
        prepareImmediateDraw();
        try{
            RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
            RenderSystem.setShaderTexture(0, textureId);

            BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
            for(int index = 0; index + 5 < count; index += 6){
                int argb = packedToArgb(vertices[index + 2]);
                buffer.addVertex(matrix, vertices[index], vertices[index + 1], 0f)
                    .setUv(vertices[index + 3], vertices[index + 4])
                    .setColor(argb);
            }
            BufferUploader.drawWithShader(buffer.buildOrThrow());
        }finally{
            // GL state is restored even if building or drawing throws.
            endImmediateDraw();
        }
    }

    private void beginImmediateDraw(){
        // Flushing first keeps queued quads ordered before the immediate draw.
        flush();
        prepareImmediateDraw();
    }

    /**
     * Sets the GL state that immediate GUI draws and raw quads rely on: no depth test or culling,
     * standard alpha blending, and a white shader color.
     */
    private void prepareImmediateDraw(){
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /**
     * Restores fixed states (depth test and culling on, blending off), not whatever was in effect
     * before.
     */
    private void endImmediateDraw(){
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    void constructVertices(float[] vertices, TextureRegion region, float x, float y, float originX, float originY, float width, float height, float rotation){
        // V is swapped so the bottom edge at y takes region.v2 and the top edge takes region.v.
        float u = region.u;
        float v = region.v2;
        float u2 = region.u2;
        float v2 = region.v;
        float x1 = x;
        float y1 = y;
        float x2 = x;
        float y2 = y + height;
        float x3 = x + width;
        float y3 = y + height;
        float x4 = x + width;
        float y4 = y;

        // Each corner is rotated about the world origin (x+originX, y+originY). Example: at 90
        // degrees cos is about 0 and sin is 1, so a corner offset (w, 0) from the origin moves to
        // (0, w).
        if(rotation != 0f){
            float worldOriginX = x + originX;
            float worldOriginY = y + originY;
            float cos = (float)Math.cos(Math.toRadians(rotation));
            float sin = (float)Math.sin(Math.toRadians(rotation));
            x1 = rotateX(x - worldOriginX, y - worldOriginY, cos, sin) + worldOriginX;
            y1 = rotateY(x - worldOriginX, y - worldOriginY, cos, sin) + worldOriginY;
            x2 = rotateX(x - worldOriginX, y + height - worldOriginY, cos, sin) + worldOriginX;
            y2 = rotateY(x - worldOriginX, y + height - worldOriginY, cos, sin) + worldOriginY;
            x3 = rotateX(x + width - worldOriginX, y + height - worldOriginY, cos, sin) + worldOriginX;
            y3 = rotateY(x + width - worldOriginX, y + height - worldOriginY, cos, sin) + worldOriginY;
            x4 = rotateX(x + width - worldOriginX, y - worldOriginY, cos, sin) + worldOriginX;
            y4 = rotateY(x + width - worldOriginX, y - worldOriginY, cos, sin) + worldOriginY;
        }

        // The corners go (x,y), (x,y+h), (x+w,y+h), (x+w,y), running around the quad in the order
        // QUADS mode consumes them.
        vertex(vertices, 0, x1, y1, u, v);
        vertex(vertices, 6, x2, y2, u, v2);
        vertex(vertices, 12, x3, y3, u2, v2);
        vertex(vertices, 18, x4, y4, u2, v);
    }

    /**
     * Writes one vertex in the 6-float layout that drawRaw reads, tinted with the batch's current
     * colors.
     */
    private void vertex(float[] vertices, int index, float x, float y, float u, float v){
        vertices[index] = x;
        vertices[index + 1] = y;
        vertices[index + 2] = colorPacked;
        vertices[index + 3] = u;
        vertices[index + 4] = v;
        vertices[index + 5] = mixColorPacked;
    }

    private MinecraftTextureStore textureStore(){
        // The store given to the constructor takes priority. Otherwise the runtime graphics' store
        // is used, or null when there is no runtime graphics.
        if(textures != null) return textures;
        MinecraftGraphics graphics = ArcRuntime.graphics();
        return graphics == null ? null : graphics.textureStore();
    }

    @Override
    protected void flush(){
        if(graphics == null) return;
        // The GUI buffer is flushed even when no quads are pending, so earlier GUI draws appear
        // before this run.
        graphics.flush();
        if(idx == 0) return;
        int count = idx;
        // idx is cleared before drawing, so a failing drawRaw discards the run instead of
        // repeating it.
        idx = 0;
        drawRaw(pendingTexture, vertices, count, pendingMatrix);
    }

    @Override
    protected void draw(Runnable request){
        // Flushes on both sides of the request so its output sits between earlier and later batch
        // draws.
        flush();
        try{
            request.run();
        }finally{
            flush();
        }
    }
}
