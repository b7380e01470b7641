// Stand-in for Forge's FMLJavaModLoadingContext; its mod bus hands on to a served NeoForge bus.
package net.minecraftforge.fml.javafmlmod;

import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.neoforged.bus.api.BusBuilder;

public final class FMLJavaModLoadingContext {
    /**
     * Backed by a NeoForge bus; Forge's mod bus is a Forge EventBus.
     */
    private final net.neoforged.bus.api.IEventBus bus = BusBuilder.builder().build();
    private final IEventBus modBus = new IEventBus() {
        @Override
        public <T extends Event> void addListener(Consumer<T> listener) {
            bus.addListener(listener);
        }

        @Override
        public <T extends Event> T post(T event) {
            return bus.post(event);
        }
    };

    public IEventBus getModEventBus() {
        return modBus;
    }
}
