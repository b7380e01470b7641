// Stand-in for Minecraft 1.21.1's FontManager: a reload that is done at once.
package net.minecraft.client.gui.font;

import java.util.concurrent.CompletableFuture;

public class FontManager {
    public CompletableFuture<Void> reload() { return CompletableFuture.completedFuture(null); }
    public void updateOptions() { }
}
