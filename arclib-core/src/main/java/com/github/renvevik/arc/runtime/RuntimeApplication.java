package com.github.renvevik.arc.runtime;

import arc.Application;
import arc.ApplicationListener;
import arc.Events;
import arc.files.Fi;
import arc.struct.Seq;

import com.github.renvevik.arc.Trigger;
import com.github.renvevik.arc.event.FileDroppedEvent;
import com.github.renvevik.arc.event.GameEvent;
import com.github.renvevik.arc.event.ResizeEvent;

import java.util.function.Consumer;

/**
 * The Arc application a host drives: it hands its lifecycle on to the listeners and to Events.
 */
public abstract class RuntimeApplication implements Application {
    private final Seq<ApplicationListener> listeners = new Seq<>();
    private boolean initialized;
    private boolean ready;
    private boolean exitRequested;
    private boolean disposed;
    private int width = -1;
    private int height = -1;

    @Override
    public Seq<ApplicationListener> getListeners() {
        return listeners;
    }

    public void initialize() {
        if (initialized) return;
        initialized = true;
        each(ApplicationListener::init);
    }

    /**
     * Fires GameEvent the first time only.
     */
    public void markReady() {
        if (ready) return;
        ready = true;
        Events.fire(new GameEvent());
    }

    /**
     * Once per frame, before drawing.
     */
    public void update() {
        Events.fire(Trigger.frame);
    }

    public void fireDraw() {
        Events.fire(Trigger.draw);
    }

    /**
     * Once per tick: saves changed settings, updates the listeners, then runs Trigger.update.
     */
    public void fireUpdate() {
        defaultUpdate();
        each(ApplicationListener::update);
        Events.fire(Trigger.update);
    }

    /**
     * Reaches listeners and ResizeEvent handlers only when the size differs from the last one.
     */
    public void resize(int width, int height) {
        if (width == this.width && height == this.height) return;
        this.width = width;
        this.height = height;
        each(listener -> listener.resize(width, height));
        Events.fire(new ResizeEvent(width, height));
    }

    public void fileDropped(Seq<Fi> files) {
        for (Fi file : files) each(listener -> listener.fileDropped(file));
        Events.fire(new FileDroppedEvent(files));
    }

    /**
     * Only flags the exit; the host decides when to stop.
     */
    public void requestExit() {
        exitRequested = true;
    }

    public boolean isExitRequested() {
        return exitRequested;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        if (disposed) return;
        disposed = true;
        each(ApplicationListener::dispose);
    }

    private void each(Consumer<ApplicationListener> action) {
        Seq<ApplicationListener> copy;
        synchronized (listeners) {
            copy = new Seq<>(listeners);
        }
        copy.forEach(action);
    }
}
