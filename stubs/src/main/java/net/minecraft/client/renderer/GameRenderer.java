// Stand-in for Minecraft 1.21.1's GameRenderer: the position-texture-colour shader.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance();

    public static ShaderInstance getPositionTexColorShader() { return POSITION_TEX_COLOR; }
}
