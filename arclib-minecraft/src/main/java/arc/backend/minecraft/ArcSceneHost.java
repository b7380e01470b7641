/*
 * Turns Minecraft screen callbacks into ArcRuntime calls. Each call targets the active scene, or
 * the scene given at construction when none is active, and passes the window's GUI-scaled size.
 * Button and scroll events read the cursor from Minecraft's mouse handler and convert it from
 * screen pixels to GUI units, while moves use the coordinates they are given. Key events are split
 * by GLFW action into press or repeat versus release.
 */
package arc.backend.minecraft;

import arc.scene.Scene;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.lwjgl.glfw.GLFW;

public class ArcSceneHost {
    private final Scene initialScene;

    public ArcSceneHost(Scene initialScene) {
        this.initialScene = initialScene;
    }

    private static double scaledX(Minecraft client) {
        // Screen pixels to GUI units. For example, xpos 960 on a 1920-pixel-wide screen with a
        // 480-unit GUI gives 240.
        return client.mouseHandler.xpos() * client.getWindow().getGuiScaledWidth() / client.getWindow().getScreenWidth();
    }

    private static double scaledY(Minecraft client) {
        return client.mouseHandler.ypos() * client.getWindow().getGuiScaledHeight() / client.getWindow().getScreenHeight();
    }

    public Scene scene() {
        Scene current = ArcRuntime.scene();
        return current == null ? initialScene : current;
    }

    public void draw(GuiGraphics graphics, DeltaTracker deltaTracker) {
        // Real-time delta ticks divided by 20 gives seconds at 20 ticks per second. A missing
        // tracker counts as zero elapsed time.
        float delta = deltaTracker == null ? 0f : deltaTracker.getRealtimeDeltaTicks() / 20f;
        ArcRuntime.renderFrame(scene(), graphics, graphics.guiWidth(), graphics.guiHeight(), delta);
    }

    public boolean mouseMoved(double x, double y) {
        // While a pointer is down, a move is routed as a drag.
        if (ArcRuntime.input().isTouched()) return ArcRuntime.mouseDragged(scene(), x, y, width(), height());
        return ArcRuntime.mouseMoved(scene(), x, y, width(), height());
    }

    public boolean mouseButton(int button, int action) {
        Minecraft client = ArcRuntime.minecraft();
        return ArcRuntime.mouseButton(scene(), scaledX(client), scaledY(client), width(), height(), button, action);
    }

    public boolean scrolled(double amountX, double amountY) {
        Minecraft client = ArcRuntime.minecraft();
        return ArcRuntime.scrolled(scene(), scaledX(client), scaledY(client), width(), height(), amountX, amountY);
    }

    public boolean keyPressed(int keyCode, int scanCode, int action) {
        return switch (action) {
            case GLFW.GLFW_PRESS, GLFW.GLFW_REPEAT -> ArcRuntime.keyPressed(scene(), keyCode, width(), height());
            case GLFW.GLFW_RELEASE -> ArcRuntime.keyReleased(scene(), keyCode, scanCode, width(), height());
            // Any other action is left unhandled.
            default -> false;
        };
    }

    public boolean charTyped(char character) {
        return ArcRuntime.charTyped(scene(), character, width(), height());
    }

    private int width() {
        return ArcRuntime.minecraft().getWindow().getGuiScaledWidth();
    }

    private int height() {
        return ArcRuntime.minecraft().getWindow().getGuiScaledHeight();
    }
}
