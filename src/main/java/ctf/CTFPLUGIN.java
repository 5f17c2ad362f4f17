/*
 * Loads battle-class prefabs on enable and builds one GameHandler over the first world, registered
 * for the server's events. The /class command lists the prefabs, or builds one and gives it to
 * that handler for the calling player. Static helpers let battle classes schedule tasks, remove
 * spawned entities after a delay and change blocks that later restore themselves. These helpers
 * pass the static instance to the scheduler, so onEnable must have run first. Original block
 * states live in two static maps that modifyBlock fills and resetBlock drains.
 */
package ctf;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads the battle classes at enable and hands them out with /class.
 */
public class CTFPLUGIN extends JavaPlugin {

	public static final ItemStack emptystack = new ItemStack(Material.AIR);

	/**
	 * Set by onEnable, and every scheduling helper passes it as the owning plugin.
	 */
	private static CTFPLUGIN instance;

	/**
	 * Replaced on each enable, so a second enable drops every player, team and class held by the
	 * first.
	 */
	private static GameHandler gamehandler;

	/**
	 * Holds the original type of each changed block until resetBlock restores it; originaldata
	 * always gains and loses the same keys at the same time.
	 */
	private static final HashMap<Block, Material> originaltypes = new HashMap<>();

	private static final HashMap<Block, Byte> originaldata = new HashMap<>();

	/**
	 * A prefab's position in this list is the ID that /class shows and accepts.
	 */
	private ArrayList<Prefab<CTFBattleClass>> prefabs;

	public static CTFPLUGIN getInstance()
	{
		return instance;
	}

	public static GameHandler getGameHandler()
	{
		return gamehandler;
	}

	/**
	 * The players now in the game, in the order they joined.
	 */
	public static Collection<Player> getGamePlayers()
	{
		// Live key view of the handler's LinkedHashMap, so it changes as players pick or quit. A
		// re-pick keeps the player's place: put on an existing key keeps insertion order.
		return gamehandler.battleclasses.keySet();
	}

	static ItemStack[] copyItemStackArray(ItemStack[] items)
	{
		ItemStack[] copy = new ItemStack[items.length];
		for (int i = 0; i < items.length; i++)
		{
			// Each stack is cloned, so editing the copy leaves the source alone; null slots stay
			// null.
			copy[i] = items[i] == null ? null : items[i].clone();
		}
		return copy;
	}

	static int computeInt(UUID id)
	{
		// UUID.hashCode XORs the two 64-bit halves and then folds the result to 32 bits.
		return id.hashCode();
	}

	static <T extends Entity> T addSpawnedEntity(T entity, int removedelay)
	{
		// A positive delay removes the entity that many ticks later. Zero or a negative delay
		// keeps it until something else removes it.
		if (removedelay > 0)
		{
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(instance, entity::remove, removedelay);
		}
		return entity;
	}

	static TickTimer scheduleRepeatingTask(Runnable runnable, int ticks, CTFBattleClass owner)
	{
		// The first run comes after ticks ticks, then one run every ticks ticks. The TickTimer
		// ties the scheduler's task ID to its owner so cancelling can also unregister it.
		return new TickTimer(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(instance, runnable, ticks, ticks), owner);
	}

	static TickTimer scheduleDelayedTask(Runnable runnable, int delay, CTFBattleClass owner)
	{
		return new TickTimer(Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(instance, runnable, delay), owner);
	}

	/**
	 * The original is remembered on a block's first change only.
	 */
	static void modifyBlock(Block block, int repairdelay, Material material, byte data)
	{
		// Only the first change records the original, so stacked changes still restore the state
		// from before any of them.
		if (!originaltypes.containsKey(block))
		{
			originaltypes.put(block, block.getType());
			originaldata.put(block, block.getData());
		}
		block.setType(material);
		block.setData(data);
		// A zero or negative delay leaves the change in place until resetBlock is called.
		if (repairdelay > 0)
		{
			// If a block is changed twice with delays, the first repair to fire restores the
			// original, and the later one finds no entry and does nothing.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(instance, () -> resetBlock(block), repairdelay);
		}
	}

	static void resetBlock(Block block)
	{
		// A block with no recorded original is left untouched, so repeated or late repairs change
		// nothing.
		if (originaltypes.containsKey(block))
		{
			block.setType(originaltypes.remove(block));
			block.setData(originaldata.remove(block));
		}
	}

	@Override
	public void onEnable()
	{
		// Must come first: the loader and the handler are built after this, and the helpers rely
		// on it.
		instance = this;
		prefabs = CTFBattleClassLoader.ScanClassFolder(new File(getDataFolder(), "classes"));
		// IDs follow the order the scan returned, so ID 0 is the first prefab found.
		for (int i = 0; i < prefabs.size(); i++)
		{
			prefabs.get(i).setLocalID(i);
		}
		// With no world loaded, get(0) throws, so the server needs a world before enable.
		gamehandler = new GameHandler(new GameMap(getServer().getWorlds().get(0)));
		// Without this registration, none of the handler's @EventHandler methods receive events.
		getServer().getPluginManager().registerEvents(gamehandler, this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		// With no arguments, any sender gets one line per prefab, e.g. "0 Tank: Heavy diamond
		// armour and an iron sword."
		if (args.length == 0)
		{
			for (Prefab<CTFBattleClass> prefab : prefabs)
			{
				sender.sendMessage(prefab.getPrefabLocalID() + " " + prefab.name + ": " + prefab.description);
			}
			return true;
		}
		// Console senders may list the classes but may not pick one.
		if (!(sender instanceof Player))
		{
			sender.sendMessage("Only players can pick a battle class.");
			return true;
		}
		for (Prefab<CTFBattleClass> prefab : prefabs)
		{
			// The first prefab whose name matches ignoring case, or whose ID as text equals the
			// argument, wins. "tank", "TANK" and "0" all pick Tank when it is first. Extra
			// arguments are ignored.
			if (prefab.name.equalsIgnoreCase(args[0]) || String.valueOf(prefab.getPrefabLocalID()).equals(args[0]))
			{
				Player player = (Player) sender;
				// The team is assigned before the class is built, so a player whose build fails
				// still ends up on a team.
				Team team = gamehandler.getPlayerTeam(player, true);
				try
				{
					// Order matters: build, then store (which retires the previous class), then
					// initialise with the player. If initialisation throws, the new class is
					// already stored.
					CTFBattleClass battleclass = prefab.initPrefab();
					gamehandler.setBattleClass(player, battleclass);
					battleclass.onInitialization0(player);
					player.sendMessage("You are " + prefab.name + " on team " + team + ".");
				}
				catch (Exception e) {
					// A failure is only printed, and the player gets no confirmation; the command
					// still reports it was handled.
					e.printStackTrace();
				}
				return true;
			}
		}
		sender.sendMessage("Unknown battle class: " + args[0]);
		return true;
	}
}
