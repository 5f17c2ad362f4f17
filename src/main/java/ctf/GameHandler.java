/*
 * Each handler finds the battle class of the player behind a server event and calls that class's
 * matching hook. Damage and cancel decisions go through DamageState and CancelState, and the
 * handler copies them back into the event. A player maps in first-pick order to their current
 * class, and separately to a team. TNT is credited by asking every current and retired class
 * whether it owns the TNT's ID. Retired classes stay listed only until their pending explosions
 * are done.
 */
package ctf;

import ctf.eventmanipulation.CancelState;
import ctf.eventmanipulation.DamageState;
import ctf.eventmanipulation.DamageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;

/**
 * Keeps the players' teams and battle classes and hands them the server's events. A replaced class
 * is disposed once it has no explosions left.
 */
public final class GameHandler implements Listener {

	/**
	 * Used only for its world, where explosions spawn.
	 */
	private final GameMap gamemap;

	/**
	 * Package-visible so CTFPLUGIN can expose its key set and the tests can read classes directly.
	 */
	final LinkedHashMap<Player, CTFBattleClass> battleclasses = new LinkedHashMap<>();

	/**
	 * Kept apart from battleclasses: a player gets a team on their first /class even if the build
	 * fails. The team lasts across re-picks until the player quits.
	 */
	private final HashMap<Player, Team> teams = new HashMap<>();

	/**
	 * Classes replaced or left by quitting players that still own explosions. getExplosionOwner
	 * searches them, and onEntityExplode removes them one by one.
	 */
	private final ArrayList<CTFBattleClass> retired = new ArrayList<>();

	GameHandler(GameMap gamemap)
	{
		this.gamemap = gamemap;
	}

	public GameMap getGameMap()
	{
		return gamemap;
	}

	/**
	 * With assign, a player with no team joins the one with fewer players, RED on a tie.
	 */
	public Team getPlayerTeam(Player player, boolean assign)
	{
		// Counts every player who has a team. Example: RED 1, BLUE 0 gives blue 0 < 1, so BLUE;
		// RED 1, BLUE 1 gives 1 < 1, false, so RED. Without assign, an unknown player gets null.
		if (assign && !teams.containsKey(player))
		{
			int blue = Collections.frequency(teams.values(), Team.BLUE);
			teams.put(player, blue < teams.size() - blue ? Team.BLUE : Team.RED);
		}
		return teams.get(player);
	}

	public UUID createExplosion(CTFBattleClass owner, Location location, float power)
	{
		// Primed TNT with zero fuse and power as its yield. For the explosion to be credited, some
		// class's hasExplosionId must later return true for the returned ID.
		TNTPrimed tnt = (TNTPrimed) gamemap.getWorld().spawnEntity(location, EntityType.PRIMED_TNT);
		tnt.setYield(power);
		tnt.setFuseTicks(0);
		return tnt.getUniqueId();
	}

	void setBattleClass(Player player, CTFBattleClass battleclass)
	{
		// put returns the previous class, or null on a first pick, which retire ignores.
		retire(battleclasses.put(player, battleclass));
	}

	private void retire(CTFBattleClass battleclass)
	{
		if (battleclass != null)
		{
			// With nothing pending, the class is disposed at once. Otherwise it is kept so its
			// explosions still find an owner.
			if (battleclass.noExplosionsLeft())
			{
				battleclass.dispose();
			}
			else
			{
				retired.add(battleclass);
			}
		}
	}

	private CTFBattleClass getExplosionOwner(UUID id)
	{
		// Current classes are searched before retired ones, and the first class claiming the ID
		// wins. Null means no class owns it. Each call builds a new list of all of them.
		ArrayList<CTFBattleClass> owners = new ArrayList<>(battleclasses.values());
		owners.addAll(retired);
		for (CTFBattleClass owner : owners)
		{
			if (owner.hasExplosionId(id))
			{
				return owner;
			}
		}
		return null;
	}

	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent event) throws InstanceDisposedException
	{
		Entity damager = event.getDamager();
		// A melee damager is itself the attacker, a projectile credits its shooter, and TNT
		// credits the player of the class that owns it, or null if no class claims it.
		Entity attacker = damager;
		DamageType type = DamageType.MELEE;
		if (damager instanceof Projectile)
		{
			attacker = ((Projectile) damager).getShooter();
			type = DamageType.PROJECTILE;
		}
		else if (damager instanceof TNTPrimed)
		{
			CTFBattleClass owner = getExplosionOwner(damager.getUniqueId());
			attacker = owner == null ? null : owner.getPlayer();
			type = DamageType.EXPLOSION;
		}
		CTFBattleClass attackerclass = battleclasses.get(attacker);
		// The attacker's hook runs first and may change the damage, which is written back before
		// the cancel check. Example: 4 melee damage and a hook adding 1 leaves the event at 5.
		if (attackerclass != null)
		{
			DamageState damage = new DamageState(event.getDamage());
			CancelState cancel = new CancelState();
			attackerclass.onEntityHit0(event.getEntity(), damage, cancel, type);
			event.setDamage(damage.getDamage());
			if (cancel.isCancelled())
			{
				event.setCancelled(true);
				// A cancelled hit skips the victim's hook and leaves its last damager unchanged.
				return;
			}
		}
		// The victim sees the damaging entity itself (the arrow or the TNT, not the shooter) and
		// the damage after the attacker's change.
		CTFBattleClass victimclass = battleclasses.get(event.getEntity());
		if (victimclass != null)
		{
			// Only players are recorded, so unclaimed TNT or a non-player attacker keeps the
			// earlier last damager.
			if (attacker instanceof Player)
			{
				victimclass.setLastDamager((Player) attacker);
			}
			victimclass.onGetHit0(damager, event.getDamage(), type);
		}
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) throws InstanceDisposedException
	{
		CTFBattleClass deadclass = battleclasses.get(event.getEntity());
		if (deadclass != null)
		{
			// Read before onDefeat0 runs, so the kill goes to whoever was recorded when the player
			// died.
			Player damager = deadclass.getLastDamager();
			deadclass.onDefeat0();
			// The kill is credited only if that damager has a class; a null last damager finds
			// none.
			CTFBattleClass killerclass = battleclasses.get(damager);
			if (killerclass != null)
			{
				killerclass.onPlayerKill0(event.getEntity());
			}
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) throws InstanceDisposedException
	{
		CTFBattleClass battleclass = battleclasses.get(event.getPlayer());
		if (battleclass != null)
		{
			// PHYSICAL and any other action reach no hook.
			switch (event.getAction())
			{
				case RIGHT_CLICK_BLOCK:
					battleclass.onBlockRightClick0(event.getClickedBlock());
					break;
				case LEFT_CLICK_BLOCK:
					battleclass.onBlockLeftClick0(event.getClickedBlock());
					break;
				case RIGHT_CLICK_AIR:
					battleclass.onAirRightClick0();
					break;
				case LEFT_CLICK_AIR:
					battleclass.onAirLeftClick0();
					break;
				default:
					break;
			}
		}
	}

	@EventHandler
	public void onPlayerInteractEntity(PlayerInteractEntityEvent event) throws InstanceDisposedException
	{
		CTFBattleClass battleclass = battleclasses.get(event.getPlayer());
		if (battleclass != null)
		{
			battleclass.onEntityRightClick0(event.getRightClicked());
		}
	}

	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent event) throws InstanceDisposedException
	{
		CTFBattleClass battleclass = battleclasses.get(event.getPlayer());
		if (battleclass != null)
		{
			battleclass.onDropItem0(event.getItemDrop().getItemStack());
		}
	}

	@EventHandler
	public void onProjectileLaunch(ProjectileLaunchEvent event) throws InstanceDisposedException
	{
		// Only a shooter with a class reaches a hook; other shooters, or none, find nothing.
		CTFBattleClass battleclass = battleclasses.get(event.getEntity().getShooter());
		if (battleclass != null)
		{
			CancelState cancel = new CancelState();
			battleclass.onProjectileLaunch0(event.getEntity(), cancel);
			if (cancel.isCancelled())
			{
				event.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onEntityExplode(EntityExplodeEvent event) throws InstanceDisposedException
	{
		// Any exploding entity is looked up by its ID, so only TNT that some class claims reaches
		// a hook.
		UUID id = event.getEntity().getUniqueId();
		CTFBattleClass owner = getExplosionOwner(id);
		if (owner != null)
		{
			CancelState cancel = new CancelState();
			// The hook gets an array copy of the blocks; changing the array does not change the
			// event's list.
			owner.onExplosionCreated0(id, event.blockList().toArray(new Block[0]), cancel);
			if (cancel.isCancelled())
			{
				event.setCancelled(true);
			}
			// remove returns true only for a retired owner, so a current class is never disposed
			// here. A retired one is disposed once, after noExplosionsLeft turns true.
			if (owner.noExplosionsLeft() && retired.remove(owner))
			{
				owner.dispose();
			}
		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event)
	{
		// Freeing the team makes later joiners balance against the players who remain. The class
		// is retired just like a replaced one.
		teams.remove(event.getPlayer());
		retire(battleclasses.remove(event.getPlayer()));
	}
}
