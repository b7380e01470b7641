/*
 * Sets the game directory to run/server under the working directory, then constructs the Forge mod
 * when the first argument is "forge" (also marking the dist as a dedicated server), or the
 * NeoForge mod otherwise. It then starts a server and hands Console a Host whose command method
 * acts on the first word of a line and whose stopped method reports when the server no longer
 * runs. Once Console.run returns, the server is stopped.
 */
package com.github.renvevik.arc.examples;

import com.github.renvevik.arc.forge.ArcLibForge;
import com.github.renvevik.arc.neoforge.ArcLibNeoForge;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * A dedicated server's part, for NeoForge (default) or Forge: constructs the mod, then runs the
 * server. Commands: tick N, halt, close; other lines are JavaScript.
 */
public final class ServerExample {
    public static void main(String[] args) throws Exception {
        Path gameDirectory = Path.of("run/server").toAbsolutePath();
        // Only an exact, case-sensitive "forge" picks Forge; "Forge" or no argument at all picks
        // NeoForge.
        if (args.length > 0 && args[0].equals("forge")) {
            FMLEnvironment.dist = Dist.DEDICATED_SERVER;
            FMLPaths.GAMEDIR.set(gameDirectory);
            new ArcLibForge(new FMLJavaModLoadingContext());
        } else {
            net.neoforged.fml.loading.FMLPaths.GAMEDIR.set(gameDirectory);
            new ArcLibNeoForge();
        }
        MinecraftServer server = new MinecraftServer(true);
        server.runServer();
        Console.run(new Console.Host() {
            @Override
            public boolean command(String[] words) {
                switch (words[0]) {
                    case "tick" -> {
                        // A missing count means one tick; a word that is not a number makes
                        // parseInt throw NumberFormatException.
                        int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                        // The loop ends early as soon as isRunning turns false partway through the
                        // requested ticks.
                        for (int i = 0; i < ticks && server.isRunning(); i++) server.tickServer(() -> true);
                        System.out.println("server tick " + server.getTickCount());
                    }
                    case "halt" -> server.halt(false);
                    case "close" -> server.close();
                    default -> {
                        // False marks the line as not one of these commands.
                        return false;
                    }
                }
                return true;
            }

            @Override
            public boolean stopped() {
                return !server.isRunning();
            }
        });
        server.stopServer();
        System.out.println("server stopped");
    }
}
