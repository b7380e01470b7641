package com.github.renvevik.arc.bukkit;

import static org.junit.jupiter.api.Assertions.*;

import arc.ApplicationListener;
import arc.Core;
import arc.Events;

import com.github.renvevik.arc.Trigger;
import com.github.renvevik.arc.runtime.HeadlessApplication;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArcLibPluginTest {
    @TempDir
    Path dataFolder;
    final List<String> calls = new ArrayList<>();

    ArcLibPlugin enable() {
        Server server = new Server();
        ArcLibPlugin plugin = new ArcLibPlugin();
        plugin.init(server, dataFolder.toFile());
        server.enablePlugin(plugin);
        Core.app.addListener(new ApplicationListener() {
            @Override
            public void update() {
                calls.add("update");
            }

            @Override
            public void dispose() {
                calls.add("dispose");
            }
        });
        return plugin;
    }

    @Test
    void pluginTicksArcWithTheServerAndKeepsSettingsInItsDataFolder() {
        Server server = enable().getServer();
        Events.run(Trigger.update, () -> calls.add("trigger"));
        Core.app.post(() -> calls.add("posted"));
        Core.settings.put("greeting", "hello");
        assertTrue(calls.isEmpty());
        server.tick();
        server.tick();
        assertEquals(List.of("posted", "update", "trigger", "update", "trigger"), calls);
        assertTrue(new File(dataFolder.toFile(), "settings.bin").isFile());

        Core.app.exit();
        assertTrue(server.isStopped());
        assertEquals("dispose", calls.getLast());
        server.tick();
        assertEquals(6, calls.size());

        enable();
        assertEquals("hello", Core.settings.getString("greeting", null));
    }

    @Test
    void disablingCancelsTheTickTaskRequestsExitAndDisposesOnce() {
        ArcLibPlugin plugin = enable();
        var app = Core.app;
        plugin.setEnabled(false);
        plugin.getServer().tick();
        plugin.onDisable();
        assertEquals(List.of("dispose"), calls);
        assertTrue(((HeadlessApplication) app).isExitRequested());
        assertFalse(plugin.getServer().isStopped());
    }
}
