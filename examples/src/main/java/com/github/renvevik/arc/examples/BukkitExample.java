/*
 * Runs a plugin on a Bukkit Server from standard input. The plugin class comes from the "main:"
 * line of the bundled plugin.yml and is created through its no-argument constructor, then given
 * the server and a data folder and enabled. The console then accepts tick and disable, while other
 * lines run as JavaScript, until the server stops.
 */
package com.github.renvevik.arc.examples;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The Bukkit server's part: loads the class plugin.yml names, enables it with a data folder and
 * drives server ticks. Commands: tick N, disable; other lines are JavaScript.
 */
public final class BukkitExample {
    public static void main(String[] args) throws Exception {
        String main;
        try (InputStream yml = BukkitExample.class.getResourceAsStream("/plugin.yml")) {
            // The first line starting with "main:" is used, and its five-character prefix is cut
            // off; a missing line throws.
            main = new String(yml.readAllBytes(), StandardCharsets.UTF_8).lines()
                    .filter(line -> line.startsWith("main:")).findFirst().orElseThrow().substring(5).trim();
        }
        Server server = new Server();
        JavaPlugin plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        // init must come before enablePlugin, because it supplies the server and data folder.
        plugin.init(server, new File("run/bukkit/plugins/ArcLib"));
        server.enablePlugin(plugin);
        System.out.println("enabled " + main);
        Console.run(new Console.Host() {
            @Override
            public boolean command(String[] words) {
                switch (words[0]) {
                    case "tick" -> {
                        int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                        // Ticking stops early if the server stops partway; "tick" alone runs one
                        // tick.
                        for (int i = 0; i < ticks && !server.isStopped(); i++) server.tick();
                    }
                    case "disable" -> plugin.setEnabled(false);
                    default -> {
                        // Returning false hands the line to the JavaScript evaluator.
                        return false;
                    }
                }
                return true;
            }

            @Override
            public boolean stopped() {
                return server.isStopped();
            }
        });
        if (server.isStopped()) System.out.println("server shut down");
    }
}
