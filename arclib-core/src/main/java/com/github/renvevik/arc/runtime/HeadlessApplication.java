package com.github.renvevik.arc.runtime;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The Arc application of a dedicated server, ticked once per server tick.
 */
public class HeadlessApplication extends RuntimeApplication {
    private final Queue<Runnable> posted = new ConcurrentLinkedQueue<>();
    private Runnable onExit;
    private String clipboard = "";

    /**
     * onExit is what exit() runs after flagging the exit: the server's shutdown or halt.
     */
    public void start(Runnable onExit) {
        this.onExit = onExit;
        initialize();
        markReady();
    }

    /**
     * Runs the work posted before this tick, then the tick's update. Work posted meanwhile waits
     * for the next tick.
     */
    public void tick() {
        if (isDisposed()) return;
        for (int count = posted.size(); count > 0; count--) posted.poll().run();
        fireUpdate();
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.headless;
    }

    @Override
    public String getClipboardText() {
        return clipboard;
    }

    @Override
    public void setClipboardText(String text) {
        clipboard = text == null ? "" : text;
    }

    @Override
    public void post(Runnable runnable) {
        posted.add(runnable);
    }

    @Override
    public void exit() {
        requestExit();
        if (onExit != null) onExit.run();
    }
}
