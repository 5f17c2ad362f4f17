// Bukkit stand-in.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.World;

public class Entity {
	private final UUID id = UUID.randomUUID();
	/**
	 * Bukkit offers no settable world.
	 */
	public World world;
	public UUID getUniqueId() { return id; }
	public World getWorld() { return world; }
	public void remove() { world.getEntities().remove(this); }
}
