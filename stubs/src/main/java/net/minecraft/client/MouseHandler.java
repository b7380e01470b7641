// Stand-in for Minecraft 1.21.1's MouseHandler: the cursor position; records what vanilla handled.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.List;

import stubs.Recorder;

public class MouseHandler {
    private double xpos;
    private double ypos;
    private boolean ignoreFirstMove = true;
    private boolean mouseGrabbed;

    public void onPress(long window, int button, int action, int mods) { Recorder.record("vanilla onPress " + button + " " + action); }
    public void onScroll(long window, double xOffset, double yOffset) { Recorder.record("vanilla onScroll " + xOffset + " " + yOffset); }
    public void onDrop(long window, List<Path> paths, int invalidFiles) { Recorder.record("vanilla onDrop " + paths.size()); }

    /**
     * Only the position is stored and recorded; Minecraft also sends drags to the screen and turns
     * the player while the mouse is grabbed.
     */
    public void onMove(long window, double x, double y) {
        if (window != Minecraft.getInstance().getWindow().getWindow()) return;
        xpos = x;
        ypos = y;
        ignoreFirstMove = false;
        Recorder.record("vanilla onMove " + x + " " + y);
    }

    public double xpos() { return xpos; }
    public double ypos() { return ypos; }
    public boolean isMouseGrabbed() { return mouseGrabbed; }
    public void grabMouse() { mouseGrabbed = true; }
    public void releaseMouse() { mouseGrabbed = false; }
}
