/*
 * Base for pluggable battle classes: onInitialization0 binds an instance to one player, equips the
 * kit from getArmor and getEquipment, and from then on the package-private ...0 wrappers forward
 * game events to the abstract hooks a subclass implements. Entities, explosions, block changes and
 * timers created through the helper methods are handed to CTFPLUGIN along with their remove or
 * repair delays. Explosion IDs and timers are also tracked here. After dispose, every guarded
 * method throws InstanceDisposedException.
 */
package ctf;

import ctf.eventmanipulation.CancelState;
import ctf.eventmanipulation.DamageState;
import ctf.eventmanipulation.DamageType;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public abstract class CTFBattleClass {

	private Player player;

	/**
	 * Set through setLastDamager and used by onDefeat0, which clears it after passing it to
	 * onDefeat.
	 */
	private Player lastDamager;

	/**
	 * Guards onInitialization0 so the kit is applied at most once per instance.
	 */
	private boolean initcomplete = false;

	/**
	 * Set last in dispose; once true, guarded methods throw InstanceDisposedException and the
	 * explosion queries answer as if nothing is pending.
	 */
	private boolean disposed = false;

	/**
	 * Kit arrays captured from getArmor and getEquipment at initialization; armor is read as
	 * helmet, chestplate, leggings and boots at indexes 0 to 3.
	 */
	ItemStack[] armor = null;

	ItemStack[] equipment = null;

	/**
	 * IDs of explosions started by createExplosion whose onExplosionCreated0 has not arrived yet;
	 * noExplosionsLeft is true when this is empty.
	 */
	ArrayList<UUID> explosions = new ArrayList<UUID>();

	/**
	 * Repeating timers are kept apart from delayed ones: getRegisteredTimers and removeTimer use
	 * only this list, while dispose cancels both.
	 */
	private ArrayList<TickTimer> repeatingtimers = new ArrayList<>();

	private ArrayList<TickTimer> delayedtimers = new ArrayList<>();

	/**
	 * World of the game map, captured at initialization; it is null before onInitialization0 and
	 * after dispose, and fixLoc stamps it onto each location the helpers receive.
	 */
	private World currentworld = null;

	protected CTFBattleClass()
	{
	}

	public final Player[] getInGamePlayers()
	{
		return CTFPLUGIN.getGamePlayers().toArray(new Player[CTFPLUGIN.getGamePlayers().size()]);
	}

	public final Team getPlayerTeam(Player player)
	{
		return CTFPLUGIN.getGameHandler().getPlayerTeam(player, false);
	}

	/**
	 * Each spawn helper sets the location's world with fixLoc, spawns through the Bukkit world,
	 * and passes the entity to CTFPLUGIN with removedelay before returning it.
	 */
	public final Entity spawnEntity(Location location, EntityType entitytype, int removedelay) throws InstanceDisposedException {
		if (!disposed)
		{
			return CTFPLUGIN.addSpawnedEntity(CTFPLUGIN.getGameHandler().getGameMap().getWorld().spawnEntity(fixLoc(location), entitytype), removedelay);
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public final LivingEntity spawnCreature(Location location, CreatureType creaturetype, int removedelay) throws InstanceDisposedException {
		if (!disposed)
		{
			return CTFPLUGIN.addSpawnedEntity(currentworld.spawnCreature(fixLoc(location), creaturetype), removedelay);
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public final Arrow spawnArrow(Location location, Vector vector, float speed, float spread, int removedelay) throws InstanceDisposedException {
		if (!disposed)
		{
			Arrow arrow = CTFPLUGIN.addSpawnedEntity(CTFPLUGIN.getGameHandler().getGameMap().getWorld().spawnArrow(fixLoc(location), vector, speed, spread), removedelay);
			// The shooter is always this class's player, wherever the arrow is spawned.
			arrow.setShooter(player);
			return arrow;
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public final Item dropItem(Location location, ItemStack itemstack, int removedelay) throws InstanceDisposedException {
		if (!disposed)
		{
			return CTFPLUGIN.addSpawnedEntity(CTFPLUGIN.getGameHandler().getGameMap().getWorld().dropItem(fixLoc(location), itemstack), removedelay);
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public final Item dropItemNaturally(Location location, ItemStack itemstack, int removedelay) throws InstanceDisposedException {
		if (!disposed)
		{
			return CTFPLUGIN.addSpawnedEntity(CTFPLUGIN.getGameHandler().getGameMap().getWorld().dropItemNaturally(fixLoc(location), itemstack), removedelay);
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	/**
	 * Returns an int that CTFPLUGIN.computeInt derives from the explosion's UUID;
	 * onExplosionCreated0 applies the same function, so the int passed to onExplosionCreated
	 * matches the one returned here.
	 */
	public final int createExplosion(Location location, float power) throws InstanceDisposedException {
		if (!disposed)
		{
			UUID id = CTFPLUGIN.getGameHandler().createExplosion(this, fixLoc(location), power);
			// Recorded so hasExplosionId can match the explosion back to this instance when it is
			// reported.
			explosions.add(id);
			return CTFPLUGIN.computeInt(id);
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public final TickTimer registerNewRepeatingTask(final Runnable runnable, int ticks) throws InstanceDisposedException {
		if (!disposed)
		{
			// Non-positive intervals are clamped to one tick, so 0 or -5 both run the task every
			// tick.
			if (ticks <= 0)
			{
				ticks = 1;
			}
			TickTimer timer = CTFPLUGIN.scheduleRepeatingTask(runnable, ticks, this);
			repeatingtimers.add(timer);
			return timer;
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public final TickTimer registerNewDelayedTask(final Runnable runnable, int delay) throws InstanceDisposedException {
		if (!disposed)
		{
			// Same clamp as for repeating tasks: a delay of 0 fires after one tick.
			if (delay <= 0)
			{
				delay = 1;
			}
			TickTimer timer = CTFPLUGIN.scheduleDelayedTask(runnable, delay, this);
			delayedtimers.add(timer);
			return timer;
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public final TickTimer[] getRegisteredTimers() throws InstanceDisposedException {
		if (!disposed)
		{
			// Only repeating timers are returned; delayed timers are not included.
			return repeatingtimers.toArray(new TickTimer[repeatingtimers.size()]);
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	@Deprecated
	public final void registerBukkitHandler() throws UnsupportedOperationException {
		try
		{
			// Works only when the subclass also implements Listener; otherwise the cast fails and
			// is reported as UnsupportedOperationException.
			Bukkit.getServer().getPluginManager().registerEvents((Listener) this, CTFPLUGIN.getInstance());
		}
		catch (ClassCastException e) {
			throw new UnsupportedOperationException("Listener not implemented");
		}
	}

	@Deprecated
	public final void unregisterBukkitHandler() throws UnsupportedOperationException {
		try
		{
			HandlerList.unregisterAll((Listener) this);
		}
		catch (ClassCastException e) {
			throw new UnsupportedOperationException("Listener not implemented");
		}
	}

	public final void modifyBlock(Block block, Material material, byte data, int repairdelay) throws InstanceDisposedException {
		if (!disposed)
		{
			CTFPLUGIN.modifyBlock(block, repairdelay, material, data);
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public final void resetBlock(Block block) throws InstanceDisposedException {
		if (!disposed)
		{
			CTFPLUGIN.resetBlock(block);
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public final World getGameWorld()
	{
		return currentworld;
	}

	public final void setDamager(Player victim)
	{
		//Deliberately does nothing
	}

	public final Player getLastDamager() throws InstanceDisposedException
	{
		if (!disposed)
		{
			return lastDamager;
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public final Player getPlayer() throws InstanceDisposedException {
		if (!disposed)
		{
			return player;
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public abstract ItemStack[] getArmor();

	public abstract ItemStack[] getEquipment();

	public abstract void onPlayerKill(Player victim);

	/**
	 * Each ...0 wrapper rejects calls after dispose and, for most hooks, catches and prints
	 * exceptions from the subclass, so a failing class does not throw into the game's event
	 * handling.
	 */
	final void onPlayerKill0(Player victim) throws InstanceDisposedException
	{
		if (!disposed)
		{
			try
			{
				onPlayerKill(victim);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public abstract void onDefeat(Player damager);

	final void onDefeat0() throws InstanceDisposedException
	{
		if (!disposed)
		{
			try
			{
				onDefeat(lastDamager);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared after delivery so a later defeat with no new damage reports null rather than
			// the previous damager.
			lastDamager = null;
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public abstract void onEntityHit(Entity victim, DamageState damage, CancelState cancel, DamageType damagetype);

	final void onEntityHit0(Entity victim, DamageState damage, CancelState cancel, DamageType damagetype) throws InstanceDisposedException
	{
		if (!disposed)
		{
			try
			{
				onEntityHit(victim, damage, cancel, damagetype);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public abstract void onGetHit(Entity damager, double damage, DamageType damagetype);

	final void onGetHit0(Entity damager, double damage, DamageType damagetype) throws InstanceDisposedException
	{
		if (!disposed)
		{
			try
			{
				onGetHit(damager, damage, damagetype);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public abstract void onEntityRightClick(Entity victim);

	final void onEntityRightClick0(Entity victim) throws InstanceDisposedException
	{
		if (!disposed)
		{
			try
			{
				onEntityRightClick(victim);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public abstract void onBlockRightClick(Block block);

	final void onBlockRightClick0(Block block) throws InstanceDisposedException
	{
		if (!disposed)
		{
			try
			{
				onBlockRightClick(block);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public abstract void onBlockLeftClick(Block block);

	final void onBlockLeftClick0(Block block) throws InstanceDisposedException
	{
		if (!disposed)
		{
			try
			{
				onBlockLeftClick(block);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public abstract void onAirRightClick();

	final void onAirRightClick0() throws InstanceDisposedException
	{
		if (!disposed)
		{
			try
			{
				onAirRightClick();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public abstract void onAirLeftClick();

	final void onAirLeftClick0() throws InstanceDisposedException
	{
		if (!disposed)
		{
			try
			{
				onAirLeftClick();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public abstract void onDropItem(ItemStack itemstack);

	final void onDropItem0(ItemStack itemstack) throws InstanceDisposedException
	{
		if (!disposed)
		{
			// Unlike most other wrappers, an exception from onDropItem propagates to the caller.
			onDropItem(itemstack);
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public abstract void onProjectileLaunch(Projectile projectile, CancelState cancel);

	final void onProjectileLaunch0(Projectile projectile, CancelState cancel) throws InstanceDisposedException
	{
		if (!disposed)
		{
			// Exceptions from onProjectileLaunch also propagate uncaught.
			onProjectileLaunch(projectile, cancel);
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public abstract void onExplosionCreated(int id, Block[] blocks, CancelState cancel);

	final void onExplosionCreated0(UUID initID, Block[] blocks, CancelState cancel) throws InstanceDisposedException
	{
		if (!disposed)
		{
			// Removed before the hook runs, so the ID is gone even if onExplosionCreated throws.
			explosions.remove(initID);
			try {
				onExplosionCreated(CTFPLUGIN.computeInt(initID), blocks, cancel);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			throw new InstanceDisposedException();
		}
	}

	public abstract void onInitialization();

	/**
	 * Binds the player and world, clears the inventory, applies equipment and armor, and then runs
	 * onInitialization so the hook sees the kit in place. After dispose it returns silently
	 * instead of throwing.
	 */
	final void onInitialization0(Player player) throws Exception
	{
		if (!disposed)
		{
			if (!initcomplete)
			{
				this.player = player;
				this.currentworld = CTFPLUGIN.getGameHandler().getGameMap().getWorld();
				armor = getArmor();
				equipment = getEquipment();
				PlayerInventory inv = player.getInventory();
				inv.clear();
				inv.setContents(CTFPLUGIN.copyItemStackArray(equipment));
				//Missing or null armor entries fall back to an empty stack
				try {
					// An armor array of length 2 throws for indexes 2 and 3, leaving leggings and
					// boots as clones of the empty stack.
					inv.setHelmet(armor[0].clone());
				}
				catch (Exception e) {
					inv.setHelmet(CTFPLUGIN.emptystack.clone());
				}
				try {
					inv.setChestplate(armor[1].clone());
				}
				catch (Exception e) {
					inv.setChestplate(CTFPLUGIN.emptystack.clone());
				}
				try {
					inv.setLeggings(armor[2].clone());
				}
				catch (Exception e) {
					inv.setLeggings(CTFPLUGIN.emptystack.clone());
				}
				try {
					inv.setBoots(armor[3].clone());
				}
				catch (Exception e) {
					inv.setBoots(CTFPLUGIN.emptystack.clone());
				}
				try {
					onInitialization();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				// Set even when onInitialization threw, so a failed hook is not retried.
				initcomplete = true;
			}
		}
	}

	protected void cleanup() throws Exception {
		//Hook for subclasses, does nothing by default
	}

	final boolean hasExplosionId(UUID id)
	{
		if (!disposed)
		{
			return explosions.contains(id);
		}
		else
		{
			return false;
		}
	}

	final boolean noExplosionsLeft()
	{
		if (!disposed)
		{
			if (explosions.size() == 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return true; //If it's disposed, it doesn't have ids, so technically, it has no explosions left
		}
	}

	final void setLastDamager(Player damager)
	{
		if (!disposed)
		{
			this.lastDamager = damager;
		}
	}

	final void removeTimer(TickTimer timer)
	{
		// Only the repeating list is pruned here.
		repeatingtimers.remove(timer);
	}

	@Override
	@Deprecated
	protected final Void clone() //To junk the clone() method
	{
		return null;
	}

	private final Location fixLoc(Location location)
	{
		// Mutates the caller's Location instead of creating a new one, so the object passed in
		// ends up pointing at the game world.
		location.setWorld(currentworld);
		return location;
	}

	/**
	 * The order matters: timers are cancelled and cleanup runs while fields such as player are
	 * still set, and only then are references nulled and disposed raised; later calls do nothing.
	 */
	final void dispose()
	{
		if (!disposed)
		{
			try {
				// Iterates a combined copy of both lists; a timer that fails to cancel is skipped
				// so the rest are still cancelled.
				ArrayList<TickTimer> timers = new ArrayList<>(repeatingtimers);
				timers.addAll(delayedtimers);
				for (TickTimer currenttimer : timers)
				{
					try {
						currenttimer.cancelTask();
					}
					catch (Exception e) {
						continue;
					}
				}
			}
			catch (NullPointerException e) {
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			try {
				cleanup();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Fails for subclasses that are not Listeners, and that failure is ignored.
				unregisterBukkitHandler();
			}
			catch (Exception e) {
			}
			repeatingtimers.clear();
			repeatingtimers = null;
			player = null;
			lastDamager = null;
			armor = null;
			equipment = null;
			explosions.clear();
			explosions = null;
			currentworld = null;
			disposed = true;
		}
	}

	@Override
	@Deprecated
	protected final void finalize() throws Throwable
	{
		// Disposal as a fallback when the instance is collected; ThreadDeath is rethrown and any
		// other failure is ignored, so super.finalize still runs.
		try
		{
			dispose();
		}
		catch (ThreadDeath td) {
			throw td;
		}
		catch (Throwable throwable) {
		}
		super.finalize();

	}
}
