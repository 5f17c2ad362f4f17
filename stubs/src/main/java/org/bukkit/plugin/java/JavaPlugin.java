// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
	private File datafolder;
	public File getDataFolder() { return datafolder; }
	public Server getServer() { return Bukkit.getServer(); }
	public void onEnable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
	/** Host side: gives the plug-in its data folder and enables it. */
	public final void enable(File datafolder) { this.datafolder = datafolder; onEnable(); }
}
