// Stand-in for Minecraft 1.21.1's Gui: the in-game overlay, drawing nothing itself.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class Gui {
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) { }
}
