/*
 * A kit-only battle class: diamond armour given helmet first, and one iron sword. The test finds
 * the sword in inventory slot 0 and the helmet in armour slot 3.
 */
package defaultclasses;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Tank extends KitOnlyBattleClass {

	public static final String Description = "Heavy diamond armour and an iron sword.";

	public ItemStack[] getArmor()
	{
		return new ItemStack[] {new ItemStack(Material.DIAMOND_HELMET), new ItemStack(Material.DIAMOND_CHESTPLATE), new ItemStack(Material.DIAMOND_LEGGINGS), new ItemStack(Material.DIAMOND_BOOTS) };
	}

	public ItemStack[] getEquipment()
	{
		return new ItemStack[] {new ItemStack(Material.IRON_SWORD) };
	}
}
