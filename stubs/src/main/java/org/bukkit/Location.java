// Bukkit stand-in.
package org.bukkit;

public class Location {
	/**
	 * No coordinate getters, unlike Bukkit.
	 */
	private World world; private final double x, y, z;
	public Location(World world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }
	public World getWorld() { return world; }
	public void setWorld(World world) { this.world = world; }
}
