// Bukkit stand-in. Keeps blocks and spawned entities.
package org.bukkit;

import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class World {
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	public Block getBlockAt(int x, int y, int z) { return blocks.computeIfAbsent(Arrays.asList(x, y, z), k -> new Block()); }
	public List<Entity> getEntities() { return entities; }
	/**
	 * Ignores the location, and types other than TNT give a plain LivingEntity, where Bukkit
	 * spawns the requested type.
	 */
	public Entity spawnEntity(Location l, EntityType type) { return add(type == EntityType.PRIMED_TNT ? new TNTPrimed() : new LivingEntity()); }
	public LivingEntity spawnCreature(Location l, CreatureType type) { return add(new LivingEntity()); }
	public Arrow spawnArrow(Location l, Vector v, float speed, float spread) { return add(new Arrow()); }
	public Item dropItem(Location l, ItemStack stack) { return add(new Item(stack)); }
	public Item dropItemNaturally(Location l, ItemStack stack) { return dropItem(l, stack); }
	private <T extends Entity> T add(T entity) { entity.world = this; entities.add(entity); return entity; }
}
