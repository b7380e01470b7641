package com.github.renvevik.arc;

import arc.Core;
import arc.Settings;
import arc.files.Fi;

import com.github.renvevik.arc.runtime.GameFiles;
import com.github.renvevik.arc.runtime.HeadlessApplication;

import java.io.File;
import java.util.logging.Logger;

public final class ArcLib {
    public static final Logger LOGGER = Logger.getLogger("arclib");

    private ArcLib() {
    }

    /**
     * Keeps settings in config/arclib under the game directory, where the client keeps them too.
     */
    public static void initHeadless(File gameDirectory) {
        initHeadless(gameDirectory, new File(gameDirectory, "config/arclib"));
    }

    public static void initHeadless(File gameDirectory, File dataFolder) {
        Core.app = new HeadlessApplication();
        Core.files = new GameFiles(gameDirectory);
        Core.settings = new Settings();
        Core.settings.setDataDirectory(new Fi(dataFolder));
        Core.settings.load();
        LOGGER.info("ArcLib headless runtime initialized");
    }
}
