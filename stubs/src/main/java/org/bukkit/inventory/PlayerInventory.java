// Bukkit stand-in.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
	private final ItemStack[] contents = new ItemStack[36], armor = new ItemStack[4];
	public void clear() { Arrays.fill(contents, null); }
	/**
	 * Silently drops items past 36, where Bukkit throws IllegalArgumentException for an oversize
	 * array.
	 */
	public void setContents(ItemStack[] items) { clear(); System.arraycopy(items, 0, contents, 0, Math.min(items.length, 36)); }
	public ItemStack[] getContents() { return contents.clone(); }
	/** Boots, leggings, chestplate, helmet. */
	public ItemStack[] getArmorContents() { return armor.clone(); }
	public void setBoots(ItemStack item) { armor[0] = item; }
	public void setLeggings(ItemStack item) { armor[1] = item; }
	public void setChestplate(ItemStack item) { armor[2] = item; }
	public void setHelmet(ItemStack item) { armor[3] = item; }
}
