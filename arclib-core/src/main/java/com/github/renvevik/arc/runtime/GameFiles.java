package com.github.renvevik.arc.runtime;

import arc.Files;
import arc.files.Fi;

import java.io.File;

/**
 * Arc files rooted at the game directory.
 */
public class GameFiles implements Files {
    private final File gameDirectory;

    public GameFiles(File gameDirectory) {
        this.gameDirectory = gameDirectory;
    }

    @Override
    public Fi local(String path) {
        return new Fi(new File(gameDirectory, path));
    }
}
