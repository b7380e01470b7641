// Stand-in for Forge's Event, an event of the served NeoForge bus so Forge's bus can hand it on.
package net.minecraftforge.eventbus.api;

public class Event extends net.neoforged.bus.api.Event {
}
