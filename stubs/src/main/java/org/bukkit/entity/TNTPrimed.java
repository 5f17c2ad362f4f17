// Bukkit stand-in.
package org.bukkit.entity;

public class TNTPrimed extends Entity {
	private float yield; private int fuseticks;
	public void setYield(float yield) { this.yield = yield; }
	/**
	 * Only stored; Bukkit's TNT explodes when its fuse runs out.
	 */
	public void setFuseTicks(int fuseticks) { this.fuseticks = fuseticks; }
}
