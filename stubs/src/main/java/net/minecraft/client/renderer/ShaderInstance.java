// Stand-in for Minecraft 1.21.1's ShaderInstance: an empty token for a shader.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
