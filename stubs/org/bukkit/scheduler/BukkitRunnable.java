// Stand-in for Paper's BukkitRunnable.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    long nextTick;
    long period;
    boolean cancelled;

    /**
     * Ignores plugin and returns nothing, where Paper returns a BukkitTask.
     */
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        Bukkit.getScheduler().schedule(this, delay, period);
    }

    public void cancel() {
        cancelled = true;
    }
}
