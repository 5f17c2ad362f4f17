// Bukkit stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * No equals, so stacks compare by identity, unlike Bukkit's.
 */
public class ItemStack implements Cloneable {
	private final Material type; private final int amount;
	public ItemStack(Material type) { this(type, 1); }
	public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }
	public Material getType() { return type; }
	public int getAmount() { return amount; }
	@Override public ItemStack clone() { return new ItemStack(type, amount); }
}
