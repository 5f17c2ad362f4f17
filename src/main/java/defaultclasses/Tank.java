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

public class Tank extends CTFBattleClass {

	public static final String Description = "Heavy diamond armour and an iron sword.";

	public ItemStack[] getArmor()
	{
		return new ItemStack[] {new ItemStack(Material.DIAMOND_HELMET), new ItemStack(Material.DIAMOND_CHESTPLATE), new ItemStack(Material.DIAMOND_LEGGINGS), new ItemStack(Material.DIAMOND_BOOTS) };
	}

	public ItemStack[] getEquipment()
	{
		return new ItemStack[] {new ItemStack(Material.IRON_SWORD) };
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
