// Stand-in for Bukkit's scheduler: runs a task that many ticks (50 ms each) later, off the console's thread.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });

    public void runTaskLaterAsynchronously(JavaPlugin plugin, Runnable task, long delay) {
        timer.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
    }
}
