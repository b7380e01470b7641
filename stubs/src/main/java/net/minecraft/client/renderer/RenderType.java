// Stand-in for Minecraft 1.21.1's RenderType: a named vertex layout with set-up and clear-up steps.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    // Any buffer size does: callers only hand it on.
    private static final RenderType GUI_OVERLAY = new RenderType("gui_overlay", DefaultVertexFormat.POSITION_COLOR,
            VertexFormat.Mode.QUADS, 256, false, false, () -> { }, () -> { });
    private static final RenderType TEXT = new RenderType("text", DefaultVertexFormat.POSITION_TEX_COLOR,
            VertexFormat.Mode.QUADS, 256, false, false, () -> { }, () -> { });
    private final String name;
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public static RenderType guiOverlay() { return GUI_OVERLAY; }

    /**
     * The location is ignored and one shared type returned, so changing texture never ends a batch
     * here; Minecraft makes a distinct text type per texture.
     */
    public static RenderType text(ResourceLocation location) { return TEXT; }

    public VertexFormat format() { return format; }
    public VertexFormat.Mode mode() { return mode; }
    public int bufferSize() { return bufferSize; }
    public void setupRenderState() { setupState.run(); }
    public void clearRenderState() { clearState.run(); }

    @Override
    public String toString() { return name; }
}
