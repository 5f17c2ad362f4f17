// Bukkit stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final List<World> worlds = new ArrayList<>();
	private final PluginManager pluginmanager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	/**
	 * Registers itself with Bukkit; a real server is set once through Bukkit.setServer.
	 */
	public Server() { Bukkit.server = this; }
	public List<World> getWorlds() { return worlds; }
	public PluginManager getPluginManager() { return pluginmanager; }
	public BukkitScheduler getScheduler() { return scheduler; }
}
