/*
 * On the client, the mod defers ArcLibClient.init to the client setup event's enqueued work on the
 * main thread, and init still waits for the window flag.
 */
package com.github.renvevik.arc.neoforge;

import com.github.renvevik.arc.ArcLibClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@Mod(value = "arclib", dist = Dist.CLIENT)
public final class ArcLibNeoForgeClient {
    public ArcLibNeoForgeClient(IEventBus modBus) {
        modBus.addListener((FMLClientSetupEvent event) -> event.enqueueWork(ArcLibClient::init));
    }
}
