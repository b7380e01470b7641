/*
 * Implements arc's Graphics for code drawn inside a Minecraft GUI. A host brackets each frame with
 * beginFrame and endFrame. beginFrame supplies the drawing size that overrides the window size,
 * the frame delta, the GuiGraphics, and the GUI offset and scale that scissor uses to turn arc
 * pixel rectangles into GUI scissor boxes; endFrame clears them. Title, vsync, fullscreen and
 * window-size queries go to Minecraft's window. Custom and standard mouse cursors are GLFW cursors
 * that this class tracks and destroys on dispose.
 */
package arc.backend.minecraft;

import arc.Application;
import arc.Graphics;
import arc.graphics.GL20;
import arc.graphics.GL30;
import arc.graphics.Pixmap;
import arc.graphics.gl.GLVersion;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.system.MemoryStack;

public class MinecraftGraphics extends Graphics{
    private final Minecraft minecraft;
    private final MinecraftTextureStore textureStore;
    private final List<MinecraftCursor> cursors = new ArrayList<>();
    private final EnumMap<Graphics.Cursor.SystemCursor, Long> systemCursors = new EnumMap<>(Graphics.Cursor.SystemCursor.class);
    /**
     * Fixed reported format: 8 bits per color channel, 24-bit depth, 8-bit stencil and no
     * multisampling.
     */
    private final Graphics.BufferFormat bufferFormat = new BufferFormat(8, 8, 8, 8, 24, 8, 0, false);
    private MinecraftCursor activeCursor;

    private GL20 gl20;
    /**
     * Size supplied by the current frame or by withSize; a value of 0 or below means the window
     * size is used.
     */
    private int widthOverride = -1;
    private int heightOverride = -1;
    private GuiGraphics frameGraphics;
    /**
     * GUI position and scale of the frame's drawing area, used only by scissor.
     */
    private int frameGuiX;
    private int frameGuiY;
    private float frameScaleX = 1f;
    private float frameScaleY = 1f;
    /**
     * scissorEnabled is set by enableScissor. scissorApplied records that a scissor was pushed to
     * frameGraphics and must be undone.
     */
    private boolean scissorEnabled;
    private boolean scissorApplied;
    private long frameId;
    private long lastFrameNs = System.nanoTime();
    private float delta = 1f / 60f;
    private boolean continuous = true;

    public MinecraftGraphics(Minecraft minecraft){
        this.minecraft = minecraft;
        this.textureStore = new MinecraftTextureStore(minecraft);
        this.gl20 = new MinecraftGL20(this, textureStore);
    }

    public void beginFrame(int width, int height, float delta, GuiGraphics graphics, int guiX, int guiY, float scaleX, float scaleY){
        textureStore.beginFrame();
        widthOverride = width;
        heightOverride = height;
        // A non-positive delta falls back to measured time. lastFrameNs only advances on that
        // fallback, so the first fallback after a run of host-supplied deltas can hit the 0.25 s
        // cap.
        this.delta = delta > 0f ? delta : computeDelta();
        frameGraphics = graphics;
        frameGuiX = guiX;
        frameGuiY = guiY;
        // Scales are kept at 0.001 or above because scissor divides by them.
        frameScaleX = Math.max(0.001f, scaleX);
        frameScaleY = Math.max(0.001f, scaleY);
        scissorEnabled = false;
        scissorApplied = false;
        frameId++;
    }

    MinecraftTextureStore textureStore(){
        return textureStore;
    }

    void disposeResources(){
        // The texture store is disposed first, and dispose still runs if that throws.
        try{
            textureStore.dispose();
        }finally{
            dispose();
        }
    }

    public void endFrame(){
        // Undoes any applied scissor while frameGraphics is still set.
        disableScissor();
        frameGraphics = null;
        widthOverride = -1;
        heightOverride = -1;
    }

    /**
     * The previous sizes are restored in finally, so nested or failing calls leave the earlier
     * override in place.
     */
    public void withSize(int width, int height, Runnable runnable){
        int oldWidth = widthOverride;
        int oldHeight = heightOverride;
        widthOverride = width;
        heightOverride = height;
        try{
            runnable.run();
        }finally{
            widthOverride = oldWidth;
            heightOverride = oldHeight;
        }
    }

    private float computeDelta(){
        long now = System.nanoTime();
        // Seconds since the last measurement, capped at 0.25. A zero or negative reading yields
        // 1/60.
        float out = Math.min((now - lastFrameNs) / 1_000_000_000f, 0.25f);
        lastFrameNs = now;
        return out <= 0f ? 1f / 60f : out;
    }

    @Override
    public GL20 getGL20(){
        return gl20;
    }

    @Override
    public void setGL20(GL20 gl20){
        this.gl20 = gl20;
    }

    @Override
    public GL30 getGL30(){
        // No GL30 is offered, and setGL30 ignores its argument.
        return null;
    }

    @Override
    public void setGL30(GL30 gl30){
    }

    @Override
    public int getWidth(){
        // An override of 0 or below falls back to the window's size. The back-buffer getters below
        // follow the same rule.
        if(widthOverride > 0) return widthOverride;
        return minecraft.getWindow().getWidth();
    }

    @Override
    public int getHeight(){
        if(heightOverride > 0) return heightOverride;
        return minecraft.getWindow().getHeight();
    }

    @Override
    public int getBackBufferWidth(){
        if(widthOverride > 0) return widthOverride;
        return minecraft.getWindow().getWidth();
    }

    @Override
    public int getBackBufferHeight(){
        if(heightOverride > 0) return heightOverride;
        return minecraft.getWindow().getHeight();
    }

    void enableScissor(){
        scissorEnabled = true;
    }

    void disableScissor(){
        // disableScissor is called on the GUI only when a scissor was applied, which keeps the
        // GUI's scissor stack balanced.
        if(scissorApplied && frameGraphics != null) frameGraphics.disableScissor();
        scissorApplied = false;
        scissorEnabled = false;
    }

    void scissor(int x, int y, int width, int height){
        // Does nothing until enableScissor is called, outside a frame, or for empty rectangles.
        // Otherwise a new box replaces the previous one.
        if(!scissorEnabled || frameGraphics == null || width <= 0 || height <= 0) return;
        if(scissorApplied) frameGraphics.disableScissor();
        // Clamps the arc rectangle to the frame size, then maps y-up pixels to y-down GUI units.
        // The near edge is floored and the far edge is ceiled, so the box only grows. Example:
        // frame height 200, scale 2, guiY 10, y 0 and height 50 give top 10+floor(150/2)=85 and
        // bottom 10+ceil(200/2)=110.
        int localLeft = Math.clamp(x, 0, widthOverride);
        int localRight = Math.clamp(x + width, 0, widthOverride);
        int localBottom = Math.clamp(y, 0, heightOverride);
        int localTop = Math.clamp(y + height, 0, heightOverride);
        int left = frameGuiX + (int)Math.floor(localLeft / frameScaleX);
        int right = frameGuiX + (int)Math.ceil(localRight / frameScaleX);
        int top = frameGuiY + (int)Math.floor((heightOverride - localTop) / frameScaleY);
        int bottom = frameGuiY + (int)Math.ceil((heightOverride - localBottom) / frameScaleY);
        // Math.max keeps the box from inverting.
        frameGraphics.enableScissor(left, top, Math.max(left, right), Math.max(top, bottom));
        scissorApplied = true;
    }

    @Override
    public long getFrameId(){
        return frameId;
    }

    @Override
    public float getDeltaTime(){
        return delta;
    }

    @Override
    public int getFramesPerSecond(){
        return minecraft.getFps();
    }

    @Override
    public GLVersion getGLVersion(){
        // Fixed description; no GL version is queried.
        return new GLVersion(Application.ApplicationType.desktop, "Minecraft GUI", "unknown", "minecraft");
    }

    @Override
    public float getPpiX(){
        // Fixed at 96 dpi; the per-centimetre getters divide this by 2.54, giving about 37.8.
        return 96f;
    }

    @Override
    public float getPpiY(){
        return 96f;
    }

    @Override
    public float getPpcX(){
        return getPpiX() / 2.54f;
    }

    @Override
    public float getPpcY(){
        return getPpiY() / 2.54f;
    }

    @Override
    public float getDensity(){
        return 1f;
    }

    @Override
    public void setTitle(String title){
        minecraft.getWindow().setTitle(title);
    }

    @Override
    public void setVSync(boolean vsync){
        minecraft.getWindow().updateVsync(vsync);
    }

    @Override
    public Graphics.BufferFormat getBufferFormat(){
        return bufferFormat;
    }

    @Override
    public boolean supportsExtension(String extension){
        return false;
    }

    @Override
    public boolean isContinuousRendering(){
        // Only stored and returned; requestRendering does nothing.
        return continuous;
    }

    @Override
    public void setContinuousRendering(boolean isContinuous){
        continuous = isContinuous;
    }

    @Override
    public void requestRendering(){
    }

    @Override
    public boolean isFullscreen(){
        return minecraft.getWindow().isFullscreen();
    }

    @Override
    public Graphics.Cursor newCursor(Pixmap pixmap, int xHotspot, int yHotspot){
        // Rejects a missing or disposed pixmap and any hotspot outside it, for example x 16 on a
        // 16-wide image.
        if(pixmap == null || pixmap.isDisposed())
            throw new IllegalArgumentException("Cursor pixmap must not be null or disposed.");
        if(xHotspot < 0 || xHotspot >= pixmap.width || yHotspot < 0 || yHotspot >= pixmap.height)
            throw new IllegalArgumentException("Cursor hotspot must be inside the pixmap.");

        long handle;
        try(MemoryStack stack = MemoryStack.stackPush()){
            // The image struct lives on the LWJGL stack only for this block. duplicate().clear()
            // hands GLFW the whole pixel buffer from position 0 without moving the pixmap's own
            // buffer position.
            GLFWImage image = GLFWImage.malloc(stack).set(
                pixmap.width,
                pixmap.height,
                pixmap.getPixels().duplicate().clear()
            );
            handle = GLFW.glfwCreateCursor(image, xHotspot, yHotspot);
        }
        // A zero handle means GLFW could not create the cursor.
        if(handle == 0L) throw new IllegalStateException("Unable to create mouse cursor.");
        MinecraftCursor cursor = new MinecraftCursor(handle);
        // Tracked so that dispose can destroy cursors the caller never disposed.
        cursors.add(cursor);
        return cursor;
    }

    @Override
    protected void setCursor(Graphics.Cursor cursor){
        // Accepts only this class's cursors that have not been disposed.
        if(!(cursor instanceof MinecraftCursor nativeCursor) || nativeCursor.handle == 0L)
            throw new IllegalArgumentException("Cursor must be a live Minecraft cursor.");
        activeCursor = nativeCursor;
        GLFW.glfwSetCursor(minecraft.getWindow().getWindow(), nativeCursor.handle);
    }

    @Override
    protected void setSystemCursor(Graphics.Cursor.SystemCursor systemCursor){
        // Clearing activeCursor means that disposing the previous custom cursor later will not
        // reset the window cursor.
        activeCursor = null;
        // Standard cursors are created once per shape and cached until dispose.
        long handle = systemCursors.computeIfAbsent(systemCursor, requested -> {
            int shape = switch(requested){
                case arrow -> GLFW.GLFW_ARROW_CURSOR;
                case ibeam -> GLFW.GLFW_IBEAM_CURSOR;
                case crosshair -> GLFW.GLFW_CROSSHAIR_CURSOR;
                case hand -> GLFW.GLFW_HAND_CURSOR;
                case horizontalResize -> GLFW.GLFW_HRESIZE_CURSOR;
                case verticalResize -> GLFW.GLFW_VRESIZE_CURSOR;
            };
            return GLFW.glfwCreateStandardCursor(shape);
        });
        GLFW.glfwSetCursor(minecraft.getWindow().getWindow(), handle);
    }

    @Override
    public void dispose(){
        try{
            super.dispose();
        }finally{
            // Resets the window to the default cursor when a custom or standard one may be set,
            // before their handles are destroyed.
            if(activeCursor != null || !systemCursors.isEmpty()){
                GLFW.glfwSetCursor(minecraft.getWindow().getWindow(), 0L);
                activeCursor = null;
            }
            while(!cursors.isEmpty()) cursors.getLast().dispose();
            for(long handle : systemCursors.values()){
                if(handle != 0L) GLFW.glfwDestroyCursor(handle);
            }
            systemCursors.clear();
        }
    }

    /**
     * Owns one GLFW cursor handle; a handle of 0 marks it as disposed.
     */
    private class MinecraftCursor implements Graphics.Cursor{
        private long handle;

        MinecraftCursor(long handle){
            this.handle = handle;
        }

        @Override
        public void dispose(){
            // Disposing twice does nothing. If this is the active cursor, the window is first
            // reset to the default cursor so it never shows a destroyed one.
            if(handle == 0L) return;
            if(activeCursor == this){
                GLFW.glfwSetCursor(minecraft.getWindow().getWindow(), 0L);
                activeCursor = null;
            }
            GLFW.glfwDestroyCursor(handle);
            handle = 0L;
            cursors.remove(this);
        }
    }
}
