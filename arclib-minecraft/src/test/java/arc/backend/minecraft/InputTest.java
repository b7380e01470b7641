/*
 * Drives a test client's mouse and keyboard handlers the way window callbacks would. The
 * assertions check three things: what reaches the Arc scene and Core.input, what still reaches
 * vanilla (the recorded "vanilla" lines), and how clipboard, posted tasks, exit, cursors, file
 * drops, GUI scale and font reloads behave. One client is started once, and every test shares its
 * scene, a text field and a button. Every test relies on clear() running first, and tests that
 * change scale or window size restore them afterwards.
 */
package arc.backend.minecraft;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import arc.ApplicationListener;
import arc.Core;
import arc.Events;
import arc.Graphics;
import arc.files.Fi;
import arc.graphics.Pixmap;
import arc.input.KeyCode;
import arc.scene.Element;
import arc.scene.InputEvent;
import arc.scene.ui.Image;
import arc.scene.ui.TextField;
import arc.scene.ui.layout.Scl;
import arc.scene.ui.layout.Table;

import com.github.renvevik.arc.Trigger;
import com.github.renvevik.arc.event.FileDroppedEvent;
import com.github.renvevik.arc.event.ResizeEvent;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Recorder;

class InputTest {
    @TempDir
    static Path gameDirectory;
    static Minecraft minecraft;
    static long window;
    static TextField field;
    /**
     * Each event on the button is recorded as its type, its integer stage x,y and, for scrolls
     * only, the y amount.
     */
    static final List<String> events = new ArrayList<>();

    /** Window 854x480 at GUI scale 2: Arc pixels equal window pixels, with y flipped. */
    @BeforeAll
    static void start() {
        minecraft = TestClient.start(gameDirectory);
        window = minecraft.getWindow().getWindow();
        field = new TextField("");
        // Arc coordinates grow upward from the bottom-left, so with the 480-pixel window this
        // field spans window rows 430 to 470.
        field.setBounds(10, 10, 200, 40);
        Core.scene.add(field);
        Image button = new Image(Core.atlas.white());
        // The button covers Arc x 400..460 and y 220..260, which holds the window point 430,240
        // and the grabbed-mouse centre 427,240.
        button.setBounds(400, 220, 60, 40);
        button.addListener(event -> events.add(event.type + " " + (int) event.stageX + "," + (int) event.stageY
                + (event.type == InputEvent.Type.scrolled ? " " + event.scrollAmountY : "")));
        Core.scene.add(button);
    }

    @BeforeEach
    void clear() {
        events.clear();
        // Discards vanilla calls recorded by startup or an earlier test, so each test sees only
        // its own.
        Recorder.drain();
        // Focus and mouse grab live in the shared client, so they are reset here instead of
        // leaking from one test into the next.
        Core.scene.setKeyboardFocus(null);
        minecraft.mouseHandler.releaseMouse();
    }

    /**
     * Sends a key with scancode 0 and no modifiers, as a GLFW key callback would.
     */
    void key(int key, int action) {
        minecraft.keyboardHandler.keyPress(window, key, 0, action, 0);
    }

    @Test
    void mouseEventsReachTheSceneFlippedAndConsumedOnesSkipVanilla() {
        // The y value is flipped as 479 - y, so window 240 becomes Arc 239 and lands inside the
        // button.
        minecraft.mouseHandler.onMove(window, 430, 240);
        // This move carries a different window handle; the expected list has no 431 entry, so it
        // is ignored.
        minecraft.mouseHandler.onMove(window + 1, 431, 240);
        minecraft.mouseHandler.onPress(window, 0, GLFW_PRESS, 0);
        minecraft.mouseHandler.onMove(window, 440, 250);
        minecraft.mouseHandler.onPress(window, 0, GLFW_RELEASE, 0);
        // A scroll of +2 reaches the scene as -2.0, with the sign inverted.
        minecraft.mouseHandler.onScroll(window, 0, 2);
        assertEquals(List.of("mouseMoved 430,239", "touchDown 430,239", "touchDragged 440,229", "touchUp 440,229",
                "scrolled 440,229 -2.0"), events);
        // Every event above was consumed by the scene, so none of them was passed on to vanilla.
        assertTrue(Recorder.drain().isEmpty());

        minecraft.mouseHandler.onMove(window, 600, 500);
        // 479 - 500 would give -21, but mouseY reads 0, so the position is clamped to the window.
        assertEquals(0, Core.input.mouseY());
        minecraft.mouseHandler.onPress(window, 1, GLFW_PRESS, 0);
        // An action code outside press and release is passed to vanilla unchanged, not dropped.
        minecraft.mouseHandler.onPress(window, 1, 7, 0);
        assertEquals(List.of("vanilla onMove 600.0 500.0", "vanilla onPress 1 1", "vanilla onPress 1 7"), Recorder.drain());
    }

    @Test
    void aHandledPressReleasesTheGrabbedMouseWhichReadsAtTheCentre() {
        minecraft.mouseHandler.grabMouse();
        // With the mouse grabbed, the reported position stays at the window centre (427 is half of
        // 854) and the delta stays 0, whatever cursor value arrives.
        minecraft.mouseHandler.onMove(window, 10, 10);
        assertEquals(427, Core.input.mouseX());
        assertEquals(0, Core.input.deltaX());
        minecraft.mouseHandler.onPress(window, 0, GLFW_PRESS, 0);
        assertEquals("touchDown 427,240", events.getLast());
        // The press hit the button, so the scene handled it, and handling it released the grab.
        assertFalse(minecraft.mouseHandler.isMouseGrabbed());
        minecraft.mouseHandler.onPress(window, 0, GLFW_RELEASE, 0);
    }

    @Test
    void typingEditsTheFocusedFieldWhichALeftPressOutsideUnfocuses() {
        field.setText("ab");
        // Window y 450 flips to Arc y 29, inside the field's 10..50 rows.
        minecraft.mouseHandler.onMove(window, 20, 450);
        minecraft.mouseHandler.onPress(window, 0, GLFW_PRESS, 0);
        minecraft.mouseHandler.onPress(window, 0, GLFW_RELEASE, 0);
        minecraft.mouseHandler.onPress(window, 0, GLFW_PRESS, 0);
        // Only the second press is checked, to show that the focus is held.
        assertSame(field, Core.scene.getKeyboardFocus());
        "cd".chars().forEach(c -> minecraft.keyboardHandler.charTyped(window, c, 0));
        key(GLFW_KEY_BACKSPACE, GLFW_PRESS);
        key(GLFW_KEY_BACKSPACE, GLFW_REPEAT);
        key(GLFW_KEY_LEFT, GLFW_PRESS);
        key(GLFW_KEY_DELETE, GLFW_PRESS);
        key(GLFW_KEY_ENTER, GLFW_PRESS);
        // This needs the caret at the end: "abcd", two backspaces give "ab", LEFT puts the caret
        // after "a", DELETE leaves "a", and ENTER adds nothing.
        assertEquals("a", field.getText());
        // Of the mouse input only the move and the single release reached vanilla, and none of the
        // keys did.
        assertEquals(List.of("vanilla onMove 20.0 450.0", "vanilla onPress 0 0"), Recorder.drain());

        key(GLFW_KEY_A, GLFW_PRESS);
        assertTrue(Core.input.keyDown(KeyCode.a));
        key(GLFW_KEY_A, GLFW_RELEASE);
        assertFalse(Core.input.keyDown(KeyCode.a));
        InputConstants.Key mapped = InputConstants.getKey(GLFW_KEY_B, 0);
        KeyMapping.set(mapped, true);
        // Handing a release to the scene host returns false and also clears a key mapping that was
        // set down, as the next line checks.
        assertFalse(ArcRuntime.sceneHost().keyPressed(GLFW_KEY_B, 0, GLFW_RELEASE));
        assertFalse(KeyMapping.isDown(mapped));
        // An unknown action code is not handled either.
        assertFalse(ArcRuntime.sceneHost().keyPressed(GLFW_KEY_B, 0, 7));

        minecraft.mouseHandler.onMove(window, 600, 100);
        // Window 600,100 flips to Arc y 379, outside the field, so this left press takes the
        // keyboard focus away.
        minecraft.mouseHandler.onPress(window, 0, GLFW_PRESS, 0);
        assertNull(Core.scene.getKeyboardFocus());
    }

    @Test
    void fileDropsReachListenersAndTheEventAsArcFiles() {
        List<String> dropped = new ArrayList<>();
        Core.app.addListener(new ApplicationListener() {
            @Override
            public void fileDropped(Fi file) {
                dropped.add(file.name());
            }
        });
        // The listener receives one call per file, while the event is posted once with the whole
        // list.
        Events.on(FileDroppedEvent.class, event -> dropped.add("event " + event.files.size()));
        minecraft.mouseHandler.onDrop(window, List.of(Path.of("a.png"), Path.of("b.txt")), 0);
        // An empty drop reaches neither the listeners nor the event.
        minecraft.mouseHandler.onDrop(window, List.of(), 0);
        assertEquals(List.of("a.png", "b.txt", "event 2"), dropped);
    }

    @Test
    void cursorsAreMadeOnTheWindowAndRefusedWhenInvalid() {
        Pixmap pixmap = new Pixmap(4, 4);
        // Hotspot 3,3 is the last valid pixel of a 4x4 pixmap.
        Graphics.Cursor cursor = Core.graphics.newCursor(pixmap, 3, 3);
        Core.graphics.cursor(cursor);
        for (Graphics.Cursor.SystemCursor system : Graphics.Cursor.SystemCursor.values()) Core.graphics.cursor(system);
        cursor.dispose();
        // A second dispose does not throw, but a disposed cursor can no longer be set.
        cursor.dispose();
        assertThrows(IllegalArgumentException.class, () -> Core.graphics.cursor(cursor));
        assertEquals("Cursor hotspot must be inside the pixmap.",
                assertThrows(IllegalArgumentException.class, () -> Core.graphics.newCursor(pixmap, 4, 0)).getMessage());
        pixmap.dispose();
        assertEquals("Cursor pixmap must not be null or disposed.",
                assertThrows(IllegalArgumentException.class, () -> Core.graphics.newCursor(pixmap, 0, 0)).getMessage());
    }

    @Test
    void clipboardPostAndExitGoThroughTheClient() {
        Core.app.setClipboardText("copied");
        assertEquals("copied", Core.app.getClipboardText());
        // Setting null makes the clipboard read back as an empty string.
        Core.app.setClipboardText(null);
        assertEquals("", Core.app.getClipboardText());
        List<String> ran = new ArrayList<>();
        Core.app.post(() -> ran.add("posted"));
        Core.app.exit();
        // Neither the posted task nor the exit takes effect until the client ticks.
        assertTrue(ran.isEmpty());
        assertTrue(minecraft.isRunning());
        minecraft.tick();
        assertEquals(List.of("posted"), ran);
        assertFalse(minecraft.isRunning());
    }

    @Test
    void scaleChangesRescaleOnceAndFontReloadsRefreshOnTheClientThreadAfterward() {
        List<String> fired = new ArrayList<>();
        Events.run(Trigger.scaleChanged, () -> fired.add("scale"));
        Events.run(Trigger.fontsChanged, () -> fired.add("fonts"));
        Events.on(ResizeEvent.class, event -> fired.add(event.width + "x" + event.height));
        Table table = new Table();
        table.pad = 2;
        Element child = new Element();
        child.setSize(10, 10);
        table.addChild(child);
        Core.scene.add(table);

        // GUI scale 4 over the base scale 2 should give Scl.scl() = 2.
        minecraft.getWindow().setGuiScale(4);
        minecraft.resizeDisplay();
        // The second resizeDisplay at the same scale must not scale the layout again: child width
        // 10 becomes 20 only once, and pad 2 becomes 4 only once.
        minecraft.resizeDisplay();
        assertEquals(2f, Scl.scl());
        assertEquals(20f, child.width);
        assertEquals(4f, table.pad);
        // The field's height works out to 9 * 4 + 8 * 2 = 52 at the new scale.
        assertEquals(9 * 4 + 8 * 2, field.height);
        // Each resizeDisplay still fires fonts and then scale, even when the scale is unchanged.
        assertEquals(List.of("fonts", "scale", "fonts", "scale"), fired);

        fired.clear();
        minecraft.fontManager.reload();
        // The font reload signals nothing at once; the "fonts" trigger waits for the next client
        // tick.
        assertTrue(fired.isEmpty());
        minecraft.tick();
        assertEquals(List.of("fonts"), fired);
        minecraft.getWindow().setWindowSize(1000, 500);
        minecraft.getWindow().setWindowSize(1000, 500);
        // The first 1000x500 resize fires fonts, scale and a ResizeEvent; the repeat fires fonts
        // and scale again but no second ResizeEvent.
        assertEquals(List.of("fonts", "fonts", "scale", "1000x500", "fonts", "scale"), fired);
        // Scale and window size are put back, because the other tests assume 854x480 at GUI scale
        // 2.
        minecraft.getWindow().setGuiScale(2);
        minecraft.getWindow().setWindowSize(854, 480);
    }
}
