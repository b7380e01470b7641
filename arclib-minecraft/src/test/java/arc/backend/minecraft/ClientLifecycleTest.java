package arc.backend.minecraft;

import static org.junit.jupiter.api.Assertions.*;

import arc.ApplicationListener;
import arc.Core;
import arc.Events;
import arc.Graphics;
import arc.Settings;
import arc.files.Fi;
import arc.graphics.Pixmap;
import arc.graphics.Texture;

import com.github.renvevik.arc.Trigger;
import com.github.renvevik.arc.event.GameEvent;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import stubs.Recorder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientLifecycleTest {
    @TempDir
    static Path gameDirectory;
    static Minecraft minecraft;

    @BeforeAll
    static void start() {
        minecraft = TestClient.start(gameDirectory);
    }

    @Test
    @Order(1)
    void ticksUpdateListenersFireGameEventOnceLoadedAndSaveSettings() {
        List<String> calls = new ArrayList<>();
        Core.app.addListener(new ApplicationListener() {
            @Override
            public void update() {
                calls.add("update");
            }
        });
        Events.run(Trigger.update, () -> calls.add("trigger"));
        Events.on(GameEvent.class, event -> calls.add("ready"));
        Core.app.post(() -> calls.add("posted"));
        Core.settings.put("volume", 7);
        assertTrue(calls.isEmpty());
        minecraft.tick();
        minecraft.finishGameLoad();
        minecraft.tick();
        minecraft.tick();
        assertEquals(List.of("posted", "update", "trigger", "ready", "update", "trigger", "update", "trigger"), calls);

        Settings saved = new Settings();
        saved.setDataDirectory(new Fi(gameDirectory.resolve("config/arclib").toFile()));
        saved.load();
        assertEquals(7, saved.getInt("volume", 0));
    }

    @Test
    @Order(2)
    void stopRequestsExitAndCloseDisposesOnceEvenAfterAFailure() {
        Texture texture = new Texture(new Pixmap(1, 1));
        Graphics.Cursor cursor = Core.graphics.newCursor(new Pixmap(2, 2), 0, 0);
        Core.graphics.cursor(cursor);
        int[] disposals = {0};
        Core.app.addListener(new ApplicationListener() {
            @Override
            public void dispose() {
                disposals[0]++;
                throw new IllegalStateException("listener failed");
            }
        });
        minecraft.stop();
        assertTrue(((MinecraftApplication) Core.app).isExitRequested());
        Recorder.drain();

        assertThrows(IllegalStateException.class, minecraft::close);
        assertTrue(Recorder.drain().stream().anyMatch(line -> line.startsWith("close texture")));
        assertThrows(IllegalArgumentException.class, () -> Core.graphics.cursor(cursor));
        assertNull(Core.scene);
        assertFalse(ArcRuntime.initialized());
        minecraft.close();
        assertEquals(1, disposals[0]);
    }
}
