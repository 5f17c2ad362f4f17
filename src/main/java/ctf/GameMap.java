/*
 * Holds the world the game runs in, fixed when the plugin is enabled.
 */
package ctf;

import org.bukkit.World;

public final class GameMap {
	private final World world;

	GameMap(World world)
	{
		this.world = world;
	}

	public World getWorld()
	{
		return world;
	}
}
