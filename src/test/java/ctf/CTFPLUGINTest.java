/*
 * JUnit tests that run the plugin against the Bukkit classes under stubs. Before each test, a
 * fresh server and world are built, and jars for Recorder, Rock and a Ghost with no compiled class
 * go into a temporary classes folder. A new plugin is then enabled on that folder. Picks go
 * through onCommand, events through the server's plugin manager, and time through the scheduler's
 * tick. Recording logs every hook call with its arguments, so tests can check which hooks ran, in
 * what order and with what values, and can make hooks cancel events.
 */
package ctf;

import static ctf.eventmanipulation.DamageType.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import ctf.eventmanipulation.CancelState;
import ctf.eventmanipulation.DamageState;
import ctf.eventmanipulation.DamageType;

import java.io.*;
import java.util.*;
import java.util.jar.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class CTFPLUGINTest {

	/** Records its hooks; a hit adds 1 damage; hooks cancel when cancel is set. */
	public static class Recording extends defaultclasses.Tank implements Listener {
		/**
		 * One list per call, the hook name followed by its arguments, so assertEquals compares
		 * whole call sequences.
		 */
		final List<List<Object>> log = new ArrayList<>();
		/**
		 * Copied into each CancelState a hook receives; false lets events through.
		 */
		boolean cancel;
		void record(Object... args) { log.add(asList(args)); }
		public void onPlayerKill(Player victim) { record("kill", victim); }
		public void onDefeat(Player damager) { record("defeat", damager); }
		/**
		 * The damage is logged before 1 is added, so the attacker logs the original and the victim
		 * the raised amount: 4 in, 5 out.
		 */
		public void onEntityHit(Entity victim, DamageState damage, CancelState cancel, DamageType type) { record("hit", victim, damage.getDamage(), type); damage.setDamage(damage.getDamage() + 1); cancel.setCancelled(this.cancel); }
		public void onGetHit(Entity damager, double damage, DamageType type) { record("gethit", damager, damage, type); }
		public void onEntityRightClick(Entity victim) { record("entity", victim); }
		public void onBlockRightClick(Block block) { record("right", block); }
		public void onBlockLeftClick(Block block) { record("left", block); }
		public void onAirRightClick() { record("right"); }
		public void onAirLeftClick() { record("left"); }
		public void onDropItem(ItemStack itemstack) { record("drop", itemstack); }
		public void onProjectileLaunch(Projectile projectile, CancelState cancel) { record("launch", projectile); cancel.setCancelled(this.cancel); }
		public void onExplosionCreated(int id, Block[] blocks, CancelState cancel) { record("explosion", id, asList(blocks)); cancel.setCancelled(this.cancel); }
		@EventHandler public void heard(PlayerQuitEvent event) { record("heard"); }
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * JUnit builds a new test instance per test, so each test gets a new Server, and its
	 * constructor makes it Bukkit's server.
	 */
	private Server server = new Server();
	private World world = new World();
	private Player alex = new Player("Alex"), sam = new Player("Sam");
	private Location here = new Location(null, 1, 2, 3);

	@Before
	public void enable() throws IOException
	{
		server.getWorlds().add(world);
		File classes = folder.newFolder("classes");
		// Rock is not a battle class, and Ghost has no compiled class, so Recorder is the only new
		// entry the listing shows.
		for (String name : new String[] {"Recorder", "Rock", "Ghost"})
		{
			try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(classes, name + ".jar")), new Manifest()); InputStream in = getClass().getResourceAsStream("/" + name + ".class"))
			{
				// The resource is null for the missing Ghost.class, which leaves a jar holding
				// only a manifest.
				if (in != null)
				{
					jar.putNextEntry(new JarEntry(name + ".class"));
					in.transferTo(jar);
				}
			}
		}
		// The temporary root is the data folder, so classes/ is the folder the plugin scans.
		new CTFPLUGIN().enable(folder.getRoot());
	}

	private String pick(Player player, String... args)
	{
		CTFPLUGIN.getInstance().onCommand(player, new Command(), "class", args);
		// Returns the last message the player received. If the command sent nothing, this gives an
		// older message, or throws when the list is empty.
		return player.messages.get(player.messages.size() - 1);
	}

	private Recording recording(Player player)
	{
		// Reads the handler's map directly; the cast fails if the player's class is not a
		// Recording.
		return (Recording) CTFPLUGIN.getGameHandler().battleclasses.get(player);
	}

	private void fire(Event event)
	{
		// Goes through the plugin manager that onEnable registered the GameHandler with.
		server.getPluginManager().callEvent(event);
	}

	@Test
	public void listsValidJarsAfterTankAndArcher()
	{
		pick(alex);
		// IDs follow scan order: the two built-ins, then Recorder.
		assertEquals(asList("0 Tank: Heavy diamond armour and an iron sword.", "1 Archer: Light leather armour, a bow and 64 arrows.", "2 Recorder: Records its hooks"), alex.messages);
		// Re-enabling on a folder with no classes directory replaces the instance and handler, and
		// the listing drops to the two built-ins.
		new CTFPLUGIN().enable(new File(folder.getRoot(), "missing"));
		pick(sam);
		assertEquals(alex.messages.subList(0, 2), sam.messages);
	}

	@Test
	public void classEquipsKitAndReplacesTheOldOne() throws Exception
	{
		// Alex is the first player, so the teams are 0 to 0 and the tie gives RED.
		assertEquals("You are Tank on team RED.", pick(alex, "tank"));
		PlayerInventory inventory = alex.getInventory();
		assertEquals(Material.IRON_SWORD, inventory.getContents()[0].getType());
		assertEquals(Material.DIAMOND_HELMET, inventory.getArmorContents()[3].getType());
		CTFBattleClass tank = CTFPLUGIN.getGameHandler().battleclasses.get(alex);
		// Sam picks by ID 1; with RED 1 and BLUE 0, Sam joins BLUE.
		assertEquals("You are Archer on team BLUE.", pick(sam, "1"));
		// The re-pick keeps Alex's team and disposes the Tank at once, because it owns no
		// explosions.
		assertEquals("You are Archer on team RED.", pick(alex, "ARCHER"));
		assertEquals(64, inventory.getContents()[1].getAmount());
		assertEquals(Material.LEATHER_BOOTS, inventory.getArmorContents()[0].getType());
		assertThrows(InstanceDisposedException.class, tank::getPlayer);
		assertEquals("Unknown battle class: Mage", pick(alex, "Mage"));
		List<String> console = new ArrayList<>();
		// A lambda can act as a CommandSender but is not a Player, so picking is refused.
		CTFPLUGIN.getInstance().onCommand(console::add, new Command(), "class", new String[] {"Tank"});
		assertEquals(asList("Only players can pick a battle class."), console);
		// First-pick order, unchanged by Alex's re-pick.
		assertEquals(asList(alex, sam), new ArrayList<>(CTFPLUGIN.getGamePlayers()));
	}

	@Test
	public void helpersWorkUntilDisposed() throws Exception
	{
		pick(alex, "Recorder");
		Recording recording = recording(alex);
		int[] runs = new int[2];
		// Period 2 over the first 4 ticks gives 2 runs; cancelTask stops it before the fifth tick.
		TickTimer timer = recording.registerNewRepeatingTask(() -> runs[0]++, 2);
		// Period 0 is expected to run on each of the 5 ticks.
		recording.registerNewRepeatingTask(() -> runs[1]++, 0);
		recording.registerBukkitHandler();
		Block block = world.getBlockAt(1, 2, 3);
		// Repair after 6 ticks: still GLASS after 5 ticks, back to AIR with data 0 after the
		// sixth.
		recording.modifyBlock(block, Material.GLASS, (byte) 1, 6);
		// Removed after 2 ticks, so it is gone by tick 4.
		Entity pig = recording.spawnEntity(here, EntityType.PIG, 2);
		server.getScheduler().tick(4);
		assertFalse(world.getEntities().contains(pig));
		timer.cancelTask();
		server.getScheduler().tick(1);
		assertArrayEquals(new int[] {2, 5}, runs);
		assertEquals(Material.GLASS, block.getType());
		server.getScheduler().tick(1);
		assertEquals(Material.AIR, block.getType());
		assertEquals(0, block.getData());
		// Sam never picked, yet Recording's own handler hears the quit and logs "heard".
		fire(new PlayerQuitEvent(sam));
		// Re-picking disposes the Recording. The second quit goes unheard, so the log keeps a
		// single entry.
		pick(alex, "Tank");
		fire(new PlayerQuitEvent(sam));
		assertEquals(asList(asList("heard")), recording.log);
		// Once the class is disposed, its helpers throw.
		assertThrows(InstanceDisposedException.class, () -> recording.spawnEntity(here, EntityType.PIG, 0));
	}

	@Test
	public void damageReachesBothSidesAndDeathCreditsTheLastDamager() throws Exception
	{
		pick(alex, "Recorder");
		pick(sam, "Recorder");
		Recording attacker = recording(alex), victim = recording(sam);
		// Melee 4: the attacker logs 4 and adds 1, so the event ends at 5 and the victim logs 5.
		EntityDamageByEntityEvent melee = new EntityDamageByEntityEvent(alex, sam, 4);
		fire(melee);
		assertEquals(5, melee.getDamage(), 0);
		// The attacker's hook logs this hit, so the arrow counts as Alex's: 2 logged by Alex, 3 by
		// Sam, with the arrow as Sam's damager.
		Arrow arrow = attacker.spawnArrow(here, null, 1, 0, 0);
		fire(new EntityDamageByEntityEvent(arrow, sam, 2));
		attacker.createExplosion(here, 2);
		// The arrow is world entity 0 and the TNT entity 1.
		Entity tnt = world.getEntities().get(1);
		// The TNT is claimed by Alex's class, so it is an EXPLOSION hit by Alex: 6 in, 7 out.
		fire(new EntityDamageByEntityEvent(tnt, sam, 6));
		// With cancel set, the hit is logged by the attacker and then cancelled, so Sam's log
		// holds only three hits.
		attacker.cancel = true;
		EntityDamageByEntityEvent cancelled = new EntityDamageByEntityEvent(alex, sam, 1);
		fire(cancelled);
		assertTrue(cancelled.isCancelled());
		// Sam's last damager is Alex, so the defeat logs Alex and Alex logs the kill.
		fire(new PlayerDeathEvent(sam));
		assertEquals(asList(asList("hit", sam, 4.0, MELEE), asList("hit", sam, 2.0, PROJECTILE), asList("hit", sam, 6.0, EXPLOSION), asList("hit", sam, 1.0, MELEE), asList("kill", sam)), attacker.log);
		assertEquals(asList(asList("gethit", alex, 5.0, MELEE), asList("gethit", arrow, 3.0, PROJECTILE), asList("gethit", tnt, 7.0, EXPLOSION), asList("defeat", alex)), victim.log);
	}

	@Test
	public void clicksDropsAndLaunchesReachTheHooks()
	{
		pick(alex, "Recorder");
		Recording recording = recording(alex);
		Block block = world.getBlockAt(0, 0, 0);
		// Every Action in enum order; PHYSICAL reaches no hook, which leaves four entries.
		for (Action action : Action.values())
		{
			fire(new PlayerInteractEvent(alex, action, block));
		}
		fire(new PlayerInteractEntityEvent(alex, sam));
		Item drop = world.dropItem(here, new ItemStack(Material.BOW));
		fire(new PlayerDropItemEvent(alex, drop));
		recording.cancel = true;
		// Spawned from the world rather than through a class helper, so the shooter is set by
		// hand.
		Arrow arrow = world.spawnArrow(here, null, 1, 0);
		arrow.setShooter(alex);
		ProjectileLaunchEvent launch = new ProjectileLaunchEvent(arrow);
		fire(launch);
		assertTrue(launch.isCancelled());
		assertEquals(asList(asList("left"), asList("left", block), asList("right"), asList("right", block), asList("entity", sam), asList("drop", drop.getItemStack()), asList("launch", arrow)), recording.log);
	}

	@Test
	public void explosionReachesItsRetiredOwnerThenDisposesIt() throws Exception
	{
		pick(alex, "Recorder");
		Recording recording = recording(alex);
		// The Recording owns this pending explosion, so the re-pick retires it instead of
		// disposing it.
		int id = recording.createExplosion(here, 3);
		pick(alex, "Tank");
		recording.cancel = true;
		List<Block> blocks = asList(world.getBlockAt(1, 2, 3));
		// The TNT is the only entity in the world, at index 0.
		EntityExplodeEvent explosion = new EntityExplodeEvent(world.getEntities().get(0), blocks);
		fire(explosion);
		// The retired owner still gets the hook and cancels the explosion. With its last explosion
		// gone, it is then disposed.
		assertTrue(explosion.isCancelled());
		assertEquals(asList(asList("explosion", id, blocks)), recording.log);
		assertThrows(InstanceDisposedException.class, recording::getPlayer);
	}

	@Test
	public void quitLeavesTheGameAndFreesTheTeam() throws Exception
	{
		// Sam picks first and gets RED, so Alex gets BLUE.
		pick(sam, "Tank");
		pick(alex, "Recorder");
		int[] runs = new int[1];
		// Both tasks would run within 2 ticks; 0 runs shows the quit disposed the class and its
		// tasks stopped.
		recording(alex).registerNewRepeatingTask(() -> runs[0]++, 1);
		recording(alex).registerNewDelayedTask(() -> runs[0]++, 1);
		fire(new PlayerQuitEvent(alex));
		server.getScheduler().tick(2);
		assertEquals(0, runs[0]);
		assertEquals(asList(sam), new ArrayList<>(CTFPLUGIN.getGamePlayers()));
		// With Alex gone, the teams are RED 1 and BLUE 0, so Kim joins BLUE.
		assertEquals("You are Archer on team BLUE.", pick(new Player("Kim"), "Archer"));
	}
}
