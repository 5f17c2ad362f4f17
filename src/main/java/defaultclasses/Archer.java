package defaultclasses;

import ctf.CTFBattleClass;
import ctf.eventmanipulation.CancelState;
import ctf.eventmanipulation.DamageState;
import ctf.eventmanipulation.DamageType;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;

public class Archer extends CTFBattleClass {

	public static final String Description = "Light leather armour, a bow and 64 arrows.";

	public ItemStack[] getArmor()
	{
		return new ItemStack[] {new ItemStack(Material.LEATHER_HELMET), new ItemStack(Material.LEATHER_CHESTPLATE), new ItemStack(Material.LEATHER_LEGGINGS), new ItemStack(Material.LEATHER_BOOTS) };
	}

	public ItemStack[] getEquipment()
	{
		return new ItemStack[] {new ItemStack(Material.BOW), new ItemStack(Material.ARROW, 64) };
	}

	public void onPlayerKill(Player victim)
	{
	}

	public void onDefeat(Player damager)
	{
	}

	public void onEntityHit(Entity victim, DamageState damage, CancelState cancel, DamageType damagetype)
	{
	}

	public void onGetHit(Entity damager, double damage, DamageType damagetype)
	{
	}

	public void onEntityRightClick(Entity victim)
	{
	}

	public void onBlockRightClick(Block block)
	{
	}

	public void onBlockLeftClick(Block block)
	{
	}

	public void onAirRightClick()
	{
	}

	public void onAirLeftClick()
	{
	}

	public void onDropItem(ItemStack itemstack)
	{
	}

	public void onProjectileLaunch(Projectile projectile, CancelState cancel)
	{
	}

	public void onExplosionCreated(int id, Block[] blocks, CancelState cancel)
	{
	}

	public void onInitialization()
	{
	}
}
