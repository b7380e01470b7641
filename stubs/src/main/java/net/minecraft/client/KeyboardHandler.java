// Stand-in for Minecraft 1.21.1's KeyboardHandler: key mappings, GLFW clipboard; records what vanilla handled.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

import stubs.Recorder;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    /**
     * Only key mappings change and the call is recorded; Minecraft's handler also sends keys to
     * the open screen and debug shortcuts.
     */
    public void keyPress(long window, int key, int scancode, int action, int modifiers) {
        KeyMapping.set(InputConstants.getKey(key, scancode), action != GLFW.GLFW_RELEASE);
        Recorder.record("vanilla keyPress " + key + " " + action);
    }

    public void charTyped(long window, int codepoint, int modifiers) { Recorder.record("vanilla charTyped " + codepoint); }

    public String getClipboard() {
        String text = GLFW.glfwGetClipboardString(minecraft.getWindow().getWindow());
        return text == null ? "" : text;
    }

    public void setClipboard(String text) { GLFW.glfwSetClipboardString(minecraft.getWindow().getWindow(), text); }
}
