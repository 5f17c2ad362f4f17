/*
 * Gives each hook below an empty body, so a subclass only supplies armour and equipment. Being
 * package-private, it can be extended directly only inside defaultclasses. The test's Recording
 * reaches it through the public Tank and overrides the hooks it watches.
 */
package defaultclasses;

import ctf.CTFBattleClass;
import ctf.eventmanipulation.CancelState;
import ctf.eventmanipulation.DamageState;
import ctf.eventmanipulation.DamageType;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;

/**
 * A battle class that only hands out its kit: every hook does nothing.
 */
abstract class KitOnlyBattleClass extends CTFBattleClass {

	public void onPlayerKill(Player victim)
	{
	}

	public void onDefeat(Player damager)
	{
	}

	/**
	 * Leaving damage and cancel untouched keeps the event's damage as it is and lets the event go
	 * ahead.
	 */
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
