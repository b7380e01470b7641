// Stand-in for Minecraft 1.21.1's InputConstants: a key by GLFW key code, or by scancode if the code is unknown.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static Key getKey(int keyCode, int scanCode) {
        return keyCode == -1 ? new Key(true, scanCode) : new Key(false, keyCode);
    }

    public record Key(boolean scanCode, int value) { }
}
