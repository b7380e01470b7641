// Stand-in for Minecraft 1.21.1's MinecraftServer: starts, counts the ticks the host drives, stops.
package net.minecraft.server;

import java.util.function.BooleanSupplier;

public class MinecraftServer implements AutoCloseable {
    private final boolean dedicated;
    private volatile boolean running;
    private int tickCount;

    public MinecraftServer(boolean dedicated) { this.dedicated = dedicated; }

    public boolean isDedicatedServer() { return dedicated; }
    public boolean isRunning() { return running; }
    public int getTickCount() { return tickCount; }
    /**
     * Only sets the flag; Minecraft's runServer runs the tick loop until stopped.
     */
    public void runServer() { running = true; }
    public void tickServer(BooleanSupplier hasTimeLeft) { tickCount++; }
    public void halt(boolean waitForShutdown) { running = false; }
    public void stopServer() { running = false; }

    @Override
    public void close() { running = false; }
}
