package com.github.renvevik.arc.runtime;

import arc.Core;
import arc.scene.Scene;

/**
 * Holds the client's active scene, which is Core.scene too.
 */
public final class ArcClientRuntime {
    private static Scene scene;

    private ArcClientRuntime() {
    }

    public static void attach(Scene scene) {
        setActiveScene(scene);
    }

    public static void detach() {
        setActiveScene(null);
    }

    public static Scene scene() {
        return scene;
    }

    public static void setActiveScene(Scene scene) {
        ArcClientRuntime.scene = scene;
        Core.scene = scene;
    }
}
