// Stand-in for Bukkit's Server; a host enables plugins and drives the ticks that run scheduled tasks.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * A class here, while Bukkit's Server is an interface.
 */
public class Server {
    private final Set<JavaPlugin> plugins = new LinkedHashSet<>();
    private final List<Task> tasks = new ArrayList<>();
    /**
     * The plugin argument is ignored, while Bukkit refuses to schedule a task for a plugin that is
     * not enabled.
     */
    private final BukkitScheduler scheduler = (plugin, work, delay, period) -> {
        Task task = new Task(work, Math.max(1, delay), Math.max(1, period));
        tasks.add(task);
        return task;
    };
    private boolean stopped;

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugins.add(plugin);
        plugin.setEnabled(true);
    }

    public void tick() {
        if (!stopped) {
            for (Task task : List.copyOf(tasks)) {
                task.tick();
            }
            tasks.removeIf(BukkitTask::isCancelled);
        }
    }

    public void shutdown() {
        if (!stopped) {
            stopped = true;
            for (JavaPlugin plugin : List.copyOf(plugins)) {
                plugin.setEnabled(false);
            }
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    private static final class Task implements BukkitTask {
        private final Runnable work;
        private final long period;
        private long wait;
        private boolean cancelled;

        Task(Runnable work, long delay, long period) {
            this.work = work;
            this.wait = delay;
            this.period = period;
        }

        void tick() {
            if (!cancelled && --wait == 0) {
                wait = period;
                work.run();
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
