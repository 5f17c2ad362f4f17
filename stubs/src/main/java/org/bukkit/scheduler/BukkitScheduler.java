// Bukkit stand-in. Runs its tasks as the host advances ticks.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Integer, Object[]> tasks = new TreeMap<>(); // task, next run, period (0: once)
	private long now; private int lastid;
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) { return scheduleSyncRepeatingTask(plugin, task, delay, 0); }
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastid, new Object[] {task, now + Math.max(delay, 1), period}); return lastid;
	}
	public void cancelTask(int id) { tasks.remove(id); }
	/** Host side: advances the clock, running each task when it is due. */
	public void tick(int ticks) {
		for (; ticks > 0; ticks--) {
			now++;
			for (Integer id : new ArrayList<>(tasks.keySet())) {
				Object[] t = tasks.get(id);
				if (t == null || (long) t[1] > now) continue;
				if ((long) t[2] > 0) t[1] = now + (long) t[2]; else tasks.remove(id);
				((Runnable) t[0]).run();
			}
		}
	}
}
