/*
 * Forge entry point for the mod: a dedicated server initializes the library headless, rooted at
 * the game directory, while any other side registers client setup instead.
 */
package com.github.renvevik.arc.forge;

import com.github.renvevik.arc.ArcLib;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod("arclib")
public final class ArcLibForge {
    public ArcLibForge(FMLJavaModLoadingContext context) {
        if (FMLEnvironment.dist == Dist.DEDICATED_SERVER) {
            ArcLib.initHeadless(FMLPaths.GAMEDIR.get().toFile());
        } else {
            // On the client side, nothing is initialized here; it waits for the client setup
            // event.
            ArcLibForgeClient.register(context);
        }
    }
}
