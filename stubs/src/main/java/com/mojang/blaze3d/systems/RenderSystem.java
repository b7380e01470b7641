// Stand-in for Minecraft 1.21.1's RenderSystem: render-thread check and shader texture; other state ignored.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private static int shaderTexture;
    private static volatile Thread renderThread;

    public static void initRenderThread() { renderThread = Thread.currentThread(); }

    public static void assertOnRenderThread() {
        if (Thread.currentThread() != renderThread) throw new IllegalStateException("Not on the render thread");
    }

    // One texture unit: callers bind unit 0 only.
    public static void setShaderTexture(int unit, int texture) { shaderTexture = texture; }
    /**
     * The unit is ignored on both set and get, so any unit reads back the last texture set on any
     * unit; Minecraft keeps a texture per unit.
     */
    public static int getShaderTexture(int unit) { return shaderTexture; }
    public static void setShader(Supplier<ShaderInstance> shader) { }
    public static void setShaderColor(float r, float g, float b, float a) { }
    public static void enableDepthTest() { }
    public static void disableDepthTest() { }
    public static void depthMask(boolean write) { }
    public static void enableCull() { }
    public static void disableCull() { }
    public static void enableBlend() { }
    public static void disableBlend() { }
    public static void defaultBlendFunc() { }
    public static void bindTextureForSetup(int texture) { }
    public static void texParameter(int target, int name, int value) { }
}
