// Stand-in for Forge's FMLClientSetupEvent; the host gives the main thread's executor.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final Executor mainThread;

    public FMLClientSetupEvent(Executor mainThread) {
        this.mainThread = mainThread;
    }

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // Goes straight to the executor; Forge queues it until setup ends.
        CompletableFuture<Void> done = CompletableFuture.runAsync(work, mainThread);
        done.exceptionally(failure -> {
            failure.printStackTrace();
            return null;
        });
        return done;
    }
}
