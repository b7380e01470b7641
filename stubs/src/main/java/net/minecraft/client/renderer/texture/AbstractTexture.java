// Stand-in for Minecraft 1.21.1's AbstractTexture: an id numbered from 1, like GL names.
package net.minecraft.client.renderer.texture;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractTexture {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final int id = NEXT_ID.getAndIncrement();

    public int getId() { return id; }
}
