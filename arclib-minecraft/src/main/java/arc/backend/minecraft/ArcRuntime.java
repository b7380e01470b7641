/*
 * Installs Minecraft-backed implementations into arc's Core globals and then drives an arc Scene
 * from Minecraft's GUI render, input, tick and window callbacks. init must run on a client whose
 * window exists. It wires up app, graphics, input, batch, files, settings, styles and atlas, then
 * creates the initial scene and its host. Render and input entry points that get a non-null scene
 * make it active, convert GUI units to arc pixels by multiplying by the GUI scale, and afterwards
 * free a grabbed mouse when an element holds keyboard focus. The initialized and disposed flags
 * make the tick, resize, scale, font and file-drop handlers do nothing before init or after
 * dispose.
 */
package arc.backend.minecraft;

import arc.Core;
import arc.Events;
import arc.Settings;
import arc.files.Fi;
import arc.graphics.Camera;
import arc.graphics.Color;
import arc.mock.MockAudio;
import arc.scene.Element;
import arc.scene.Group;
import arc.scene.Scene;
import arc.scene.ui.TextField;
import arc.scene.ui.layout.Scl;
import arc.scene.ui.layout.Table;
import arc.struct.Seq;

import com.github.renvevik.arc.Trigger;
import com.github.renvevik.arc.runtime.ArcClientRuntime;
import com.github.renvevik.arc.runtime.GameFiles;
import com.github.renvevik.arc.ui.ArcStyles;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.GuiGraphics;

public final class ArcRuntime {
    private static Minecraft minecraft;
    private static MinecraftApplication app;
    private static MinecraftGraphics graphics;
    private static MinecraftInput input;
    private static MinecraftBatch batch;
    private static ArcSceneHost sceneHost;
    private static boolean initialized;
    private static boolean disposed;
    /**
     * Kept apart from initialized, because dispose clears initialized; this flag keeps init from
     * registering the scaleChanged listener more than once.
     */
    private static boolean scaleListenerInstalled;
    /**
     * Scl.scl() at the last layout. fontsChanged divides the new scale by it to get the ratio that
     * tables are rescaled by.
     */
    private static float layoutScale = 1f;

    private ArcRuntime() {
    }

    /**
     * Runs only once; a repeat call after a successful init returns at once. Throws when
     * canInitialize is false, that is, when there is no client or its window handle is still 0.
     */
    public static void init(Minecraft minecraft) {
        if (initialized) return;
        if (!canInitialize(minecraft)) throw new IllegalStateException("ArcRuntime requires a created Minecraft window");

        ArcRuntime.minecraft = minecraft;
        app = new MinecraftApplication(minecraft);
        graphics = new MinecraftGraphics(minecraft);
        input = new MinecraftInput();
        batch = new MinecraftBatch(graphics.textureStore());

        Core.app = app;
        Core.graphics = graphics;
        Core.input = input;
        // Core.files must be assigned first, because the settings directory on the next line is
        // resolved through it.
        Core.files = new GameFiles(minecraft.gameDirectory);
        Core.settings = new Settings();
        Core.settings.setDataDirectory(Core.files.local("config/arclib"));
        Core.settings.load();
        Core.audio = new MockAudio();
        Core.camera = new Camera();
        Core.batch = batch;
        Core.gl = graphics.getGL20();
        Core.gl20 = graphics.getGL20();
        Core.gl30 = null;
        ArcStyles.initializeThemeColor();
        Core.atlas = new MinecraftAtlas();

        // GUI scale clamped to at least 1, then halved. For example, GUI scale 4 gives a product
        // of 2, and a reported scale of 0 or 1 gives 0.5.
        Scl.setProduct(Math.max(1f, (float) minecraft.getWindow().getGuiScale()) / 2f);
        Scene initialScene = new Scene();
        setActiveScene(initialScene);
        ArcStyles.install(initialScene, MinecraftFont.create());

        // Records the scale the fonts and styles were just built at, so the first fontsChanged
        // computes its ratio from here.
        layoutScale = Scl.scl();
        sceneHost = new ArcSceneHost(initialScene);
        ArcClientRuntime.attach(initialScene);
        // Must be set before resize below, which returns at once while this is false.
        initialized = true;
        // The listener rescales font data and styles, then fontsChanged re-lays out the current
        // scene at the new scale.
        if (!scaleListenerInstalled) {
            Events.run(Trigger.scaleChanged, () -> {
                MinecraftFontData.rescaleFonts();
                ArcStyles.rescale();
                fontsChanged();
            });
            scaleListenerInstalled = true;
        }
        app.initialize();
        resize();
    }

    public static boolean initialized() {
        return initialized;
    }

    /**
     * False when Minecraft is null or has no native window (handle 0). init treats false as a reason
     * to refuse.
     */
    public static boolean canInitialize(Minecraft minecraft) {
        return minecraft != null && minecraft.getWindow().getWindow() != 0L;
    }

    public static Minecraft minecraft() {
        // Falls back to the global client before init, so frameScale and textAdvance can run
        // before any instance is stored.
        return minecraft == null ? Minecraft.getInstance() : minecraft;
    }

    public static MinecraftBatch batch() {
        return batch;
    }

    public static MinecraftGraphics graphics() {
        return graphics;
    }

    public static MinecraftInput input() {
        return input;
    }

    public static ArcSceneHost sceneHost() {
        return sceneHost;
    }

    public static Scene scene() {
        return ArcClientRuntime.scene();
    }

    public static void setActiveScene(Scene scene) {
        ArcClientRuntime.setActiveScene(scene);
    }

    public static void renderFrame(Scene scene, GuiGraphics gui, int guiWidth, int guiHeight, float deltaSeconds) {
        renderScene(scene, gui, guiWidth, guiHeight, deltaSeconds);
    }

    /**
     * The order is: activate the scene, begin the graphics frame and batch, resize the scene and
     * app, update and act, draw under a flipped transform, then end the batch before the graphics
     * frame. A missing scene, missing GuiGraphics or a non-positive size skips the whole frame.
     */
    private static void renderScene(Scene scene, GuiGraphics gui, int guiWidth, int guiHeight, float deltaSeconds) {
        if (scene == null || gui == null || guiWidth <= 0 || guiHeight <= 0) return;
        setActiveScene(scene);
        FrameScale frameScale = frameScale();
        // The arc size is the GUI size in native pixels. For example, a 480x270 GUI at scale 4
        // gives a 1920x1080 arc frame.
        int arcWidth = toArcSize(guiWidth, frameScale.x);
        int arcHeight = toArcSize(guiHeight, frameScale.y);
        graphics.beginFrame(arcWidth, arcHeight, deltaSeconds, gui, 0, 0, frameScale.x, frameScale.y);
        batch.begin(gui);
        scene.resize(arcWidth, arcHeight);
        resize();
        app.defaultUpdate();
        scene.act(Core.graphics.getDeltaTime());

        PoseStack pose = gui.pose();
        pose.pushPose();
        // Maps arc's pixel space, with y growing upward, onto GUI units with y growing downward.
        // Arc (x, y) lands at GUI (x/s, guiHeight - y/s). With s = 4 and guiHeight 270, arc y 0
        // becomes GUI y 270 and arc y 1080 becomes GUI y 0.
        pose.translate(0, guiHeight, 0);
        pose.scale(1f / frameScale.x, -1f / frameScale.y, 1f);
        app.update();
        app.fireDraw();
        scene.draw();
        pose.popPose();

        batch.end();
        graphics.endFrame();
        // Checked after drawing, so focus gained during this frame frees the cursor at once.
        releaseMouseIfFocused(scene, minecraft().mouseHandler);
    }

    /**
     * The pointer is scaled into arc pixels, and the scaled height goes along with it. The scaled
     * width and height also fix the graphics size for the duration of the call.
     */
    public static boolean mouseMoved(Scene scene, double guiX, double guiY, int guiWidth, int guiHeight) {
        FrameScale frameScale = frameScale();
        int arcHeight = toArcSize(guiHeight, frameScale.y);
        return withScene(scene, toArcSize(guiWidth, frameScale.x), arcHeight,
                () -> input.mouseMoved(scene, guiX * frameScale.x, guiY * frameScale.y, arcHeight));
    }

    public static boolean mouseButton(Scene scene, double guiX, double guiY, int guiWidth, int guiHeight, int button, int action) {
        FrameScale frameScale = frameScale();
        int arcHeight = toArcSize(guiHeight, frameScale.y);
        return withScene(scene, toArcSize(guiWidth, frameScale.x), arcHeight,
                () -> input.mouseButton(scene, guiX * frameScale.x, guiY * frameScale.y, arcHeight, button, action));
    }

    public static boolean mouseDragged(Scene scene, double guiX, double guiY, int guiWidth, int guiHeight) {
        FrameScale frameScale = frameScale();
        int arcHeight = toArcSize(guiHeight, frameScale.y);
        return withScene(scene, toArcSize(guiWidth, frameScale.x), arcHeight,
                () -> input.mouseDragged(scene, guiX * frameScale.x, guiY * frameScale.y, arcHeight));
    }

    public static boolean scrolled(Scene scene, double guiX, double guiY, int guiWidth, int guiHeight, double amountX, double amountY) {
        FrameScale frameScale = frameScale();
        int arcHeight = toArcSize(guiHeight, frameScale.y);
        return withScene(scene, toArcSize(guiWidth, frameScale.x), arcHeight,
                () -> input.scrolled(scene, guiX * frameScale.x, guiY * frameScale.y, arcHeight, amountX, amountY));
    }

    /**
     * Key and char events carry no position, but they still run inside withScene so the graphics
     * size and active scene match the target scene.
     */
    public static boolean keyPressed(Scene scene, int keyCode, int guiWidth, int guiHeight) {
        FrameScale frameScale = frameScale();
        return withScene(scene, toArcSize(guiWidth, frameScale.x), toArcSize(guiHeight, frameScale.y),
                () -> input.keyPressed(scene, keyCode));
    }

    public static boolean keyReleased(Scene scene, int keyCode, int scanCode, int guiWidth, int guiHeight) {
        FrameScale frameScale = frameScale();
        return withScene(scene, toArcSize(guiWidth, frameScale.x), toArcSize(guiHeight, frameScale.y),
                () -> input.keyReleased(scene, keyCode, scanCode));
    }

    public static boolean charTyped(Scene scene, char character, int guiWidth, int guiHeight) {
        FrameScale frameScale = frameScale();
        return withScene(scene, toArcSize(guiWidth, frameScale.x), toArcSize(guiHeight, frameScale.y),
                () -> input.charTyped(scene, character));
    }

    public static void endTick() {
        if (!initialized || disposed) return;
        // Checked on every tick, so markReady may be called many times once loading has finished.
        if (minecraft.isGameLoadFinished()) app.markReady();
        try {
            app.fireUpdate();
        } finally {
            // Runs in a finally block, so the per-tick input state is cleared even when an update
            // listener throws.
            if (input != null) input.postUpdate();
        }
    }

    public static void resize() {
        if (!initialized || disposed) return;
        // Passes the window's pixel size, not the GUI-scaled size.
        app.resize(minecraft.getWindow().getWidth(), minecraft.getWindow().getHeight());
    }

    public static void guiScaleChanged() {
        if (!initialized || disposed) return;
        // Uses the same formula as init. The fired event reaches the listener registered there.
        Scl.setProduct(Math.max(1f, (float) minecraft.getWindow().getGuiScale()) / 2f);
        Events.fire(Trigger.scaleChanged);
        resize();
    }

    public static void requestExit() {
        // Checks only that app exists, so an exit request still goes through after dispose.
        if (app != null) app.requestExit();
    }

    public static void fileDropped(List<Path> paths) {
        if (!initialized || disposed || paths.isEmpty()) return;
        Seq<Fi> files = new Seq<>(paths.size());
        for (Path path : paths) files.add(new Fi(path.toFile()));
        app.fileDropped(files);
    }

    /**
     * disposed is set first, so a second call returns at once. Nested finally blocks make each
     * step run even if an earlier one throws: app, then atlas, then graphics resources, and
     * finally the initialized reset and detach.
     */
    public static void dispose() {
        if (disposed) return;
        disposed = true;
        try {
            if (app != null) app.dispose();
        } finally {
            try {
                try {
                    if (Core.atlas != null) Core.atlas.dispose();
                } finally {
                    if (graphics != null) graphics.disposeResources();
                }
            } finally {
                initialized = false;
                ArcClientRuntime.detach();
            }
        }
    }

    public static float textAdvance(String text) {
        Minecraft client = minecraft();
        // Without a client, each character counts as 6 units, so "abc" gives 18.
        return client == null ? text.length() * 6f : client.font.getSplitter().stringWidth(text);
    }

    public static void fontsChanged() {
        // Font data is invalidated even before init or after dispose; only the relayout below is
        // gated.
        MinecraftFontData.invalidateFonts();
        if (!initialized || disposed) return;
        Scene currentScene = scene();
        float scale = Scl.scl();
        // For example, a layout built at 1.0 and a new scale of 2.0 give a ratio of 2. Storing the
        // new scale makes the next change relative to this one.
        float ratio = scale / layoutScale;
        layoutScale = scale;
        if (currentScene != null) refreshFontLayouts(currentScene.root, ratio);
        Events.fire(Trigger.fontsChanged);
    }

    /**
     * Walks the tree depth first. Tables are rescaled by the ratio, every element is invalidated,
     * text fields refresh their font metrics, and groups recurse into their children.
     */
    private static void refreshFontLayouts(Element element, float ratio) {
        if (element instanceof Table table) table.rescale(ratio);
        element.invalidate();
        if (element instanceof TextField field) field.refreshFontMetrics();
        if (element instanceof Group group) {
            for (Element child : group.getChildren()) refreshFontLayouts(child, ratio);
        }
    }

    public static void drawText(String text, float x, float y, Color color, float scaleX, float scaleY) {
        batch.drawText(text, x, y, color, scaleX, scaleY);
    }

    static void releaseMouseIfFocused(Scene scene, MouseHandler mouseHandler) {
        if (scene.getKeyboardFocus() != null) releaseMouse(mouseHandler);
    }

    /**
     * Does nothing unless Minecraft holds the cursor. Otherwise held game key mappings are
     * released before the cursor is let go.
     */
    static void releaseMouse(MouseHandler mouseHandler) {
        if (!mouseHandler.isMouseGrabbed()) return;
        KeyMapping.releaseAll();
        mouseHandler.releaseMouse();
    }

    /**
     * A null scene returns false without touching input. The block's result is carried out of the
     * withSize lambda through a one-element array.
     */
    private static boolean withScene(Scene scene, int arcWidth, int arcHeight, Bool block) {
        if (scene == null) return false;
        setActiveScene(scene);
        boolean[] result = {false};
        graphics.withSize(arcWidth, arcHeight, () -> result[0] = block.get());
        releaseMouseIfFocused(scene, minecraft().mouseHandler);
        return result[0];
    }

    /**
     * Both axes share the GUI scale, clamped to at least 1. With no client the scale is 1.
     */
    private static FrameScale frameScale() {
        Minecraft client = minecraft();
        if (client == null) return new FrameScale(1f, 1f);
        float scale = Math.max(1f, (float) client.getWindow().getGuiScale());
        return new FrameScale(scale, scale);
    }

    private static int toArcSize(int guiSize, float scale) {
        // Rounds to whole pixels and never returns less than 1. For example, 100 at scale 1.5
        // gives 150, and 0 gives 1.
        return Math.max(1, Math.round(guiSize * scale));
    }

    private record FrameScale(float x, float y) {
    }

    /**
     * A boolean-returning block used by withScene.
     */
    private interface Bool {
        boolean get();
    }
}
