/*
 * A kit-only battle class: leather armour given helmet first and, as equipment, a bow followed by
 * 64 arrows. The test finds the arrows in inventory slot 1 and the boots in armour slot 0.
 */
package defaultclasses;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Archer extends KitOnlyBattleClass {

	public static final String Description = "Light leather armour, a bow and 64 arrows.";

	public ItemStack[] getArmor()
	{
		return new ItemStack[] {new ItemStack(Material.LEATHER_HELMET), new ItemStack(Material.LEATHER_CHESTPLATE), new ItemStack(Material.LEATHER_LEGGINGS), new ItemStack(Material.LEATHER_BOOTS) };
	}

	public ItemStack[] getEquipment()
	{
		return new ItemStack[] {new ItemStack(Material.BOW), new ItemStack(Material.ARROW, 64) };
	}
}
