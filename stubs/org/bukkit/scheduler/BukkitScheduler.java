// Stand-in for Paper's BukkitScheduler: tick(n) runs the timers due in n ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitRunnable> timers = new ArrayList<>();
    private long currentTick;

    void schedule(BukkitRunnable task, long delay, long period) {
        // Like the server, a delay of 0 still waits for the next tick.
        task.nextTick = currentTick + Math.max(delay, 1);
        task.period = period;
        timers.add(task);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitRunnable task : new ArrayList<>(timers)) {
                if (!task.cancelled && task.nextTick <= currentTick) {
                    task.nextTick += task.period;
                    task.run();
                }
            }
            timers.removeIf(task -> task.cancelled);
        }
    }

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Starts a new daemon thread each call and returns nothing, where Paper returns a
        // BukkitTask from its pool.
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }
}
