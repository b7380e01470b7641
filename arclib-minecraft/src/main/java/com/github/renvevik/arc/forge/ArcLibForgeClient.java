/*
 * Delays library client initialization until Forge fires its client setup event.
 */
package com.github.renvevik.arc.forge;

import com.github.renvevik.arc.ArcLibClient;

import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

final class ArcLibForgeClient {
    static void register(FMLJavaModLoadingContext context) {
        // enqueueWork runs init on the main thread, not in parallel mod setup.
        context.getModEventBus().addListener((FMLClientSetupEvent event) -> event.enqueueWork(ArcLibClient::init));
    }
}
