// Bukkit stand-in.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class EntityExplodeEvent extends EntityEvent {
	private final List<Block> blocks;
	/**
	 * Takes no location or yield, unlike Bukkit's constructor.
	 */
	public EntityExplodeEvent(Entity entity, List<Block> blocks) { super(entity); this.blocks = blocks; }
	public List<Block> blockList() { return blocks; }
}
