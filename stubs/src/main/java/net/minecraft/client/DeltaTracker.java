// Stand-in for Minecraft 1.21.1's DeltaTracker: the frame's real-time delta in ticks.
package net.minecraft.client;

public interface DeltaTracker {
    float getRealtimeDeltaTicks();
}
