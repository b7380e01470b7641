package com.github.renvevik.arc.runtime;

import static org.junit.jupiter.api.Assertions.*;

import arc.ApplicationListener;
import arc.Events;
import arc.files.Fi;
import arc.struct.Seq;

import com.github.renvevik.arc.Trigger;
import com.github.renvevik.arc.event.FileDroppedEvent;
import com.github.renvevik.arc.event.GameEvent;
import com.github.renvevik.arc.event.ResizeEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class HeadlessApplicationTest {
    private final HeadlessApplication app = new HeadlessApplication();
    private final List<String> calls = new ArrayList<>();

    HeadlessApplicationTest() {
        app.addListener(new ApplicationListener() {
            @Override
            public void init() {
                calls.add("init");
            }

            @Override
            public void update() {
                calls.add("update");
            }

            @Override
            public void resize(int width, int height) {
                calls.add("resize " + width + "x" + height);
            }

            @Override
            public void fileDropped(Fi file) {
                calls.add("drop " + file.name());
            }

            @Override
            public void dispose() {
                calls.add("dispose");
            }
        });
    }

    @Test
    void startsOnceExitsThroughTheCallbackAndDisposesOnce() {
        Events.on(GameEvent.class, event -> calls.add("ready"));
        List<String> exits = new ArrayList<>();
        app.start(() -> exits.add("exit"));
        app.initialize();
        app.markReady();
        assertEquals(List.of("init", "ready"), calls);
        app.exit();
        assertTrue(app.isExitRequested());
        assertEquals(List.of("exit"), exits);
        app.dispose();
        app.dispose();
        app.tick();
        assertEquals(List.of("init", "ready", "dispose"), calls);
    }

    @Test
    void postedWorkRunsOnTheNextTickBeforeTheUpdate() {
        Events.run(Trigger.update, () -> calls.add("trigger"));
        app.post(() -> {
            calls.add("posted");
            app.post(() -> calls.add("posted later"));
        });
        assertTrue(calls.isEmpty());
        app.tick();
        assertEquals(List.of("posted", "update", "trigger"), calls);
        app.tick();
        assertEquals(List.of("posted", "update", "trigger", "posted later", "update", "trigger"), calls);
    }

    @Test
    void resizeReachesListenersAndEventsOnlyWhenTheSizeChanges() {
        Events.on(ResizeEvent.class, event -> calls.add("event " + event.width + "x" + event.height));
        app.resize(800, 600);
        app.resize(800, 600);
        app.resize(800, 500);
        assertEquals(List.of("resize 800x600", "event 800x600", "resize 800x500", "event 800x500"), calls);
    }

    @Test
    void fileDropsReachListenersAndTheEvent() {
        Events.on(FileDroppedEvent.class, event -> calls.add("event " + event.files.size()));
        app.fileDropped(new Seq<>(List.of(new Fi("a.png"), new Fi("b.txt"))));
        assertEquals(List.of("drop a.png", "drop b.txt", "event 2"), calls);
    }
}
