// Stand-in for Minecraft 1.21.1's KeyMapping: which keys are down.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class KeyMapping {
    private static final Set<InputConstants.Key> DOWN = ConcurrentHashMap.newKeySet();

    /**
     * Any key is tracked here; Minecraft only updates the mappings bound to that key.
     */
    public static void set(InputConstants.Key key, boolean down) {
        if (down) DOWN.add(key);
        else DOWN.remove(key);
    }

    public static void releaseAll() { DOWN.clear(); }
    public static boolean isDown(InputConstants.Key key) { return DOWN.contains(key); }
}
