/*
 * Sets up one world, enables the plugin on a data folder taken from the first argument or
 * plugins/CTF, lists the classes as Alex, then has Alex and Sam each pick Tank and then Archer.
 */
import ctf.CTFPLUGIN;
import java.io.File;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

/**
 * Plays the server's part on the Bukkit stand-in.
 */
public class ExampleHost {

	public static void main(String[] args)
	{
		// The world has to exist before enable, because onEnable builds the game map from world 0.
		new Server().getWorlds().add(new World());
		CTFPLUGIN plugin = new CTFPLUGIN();
		plugin.enable(new File(args.length > 0 ? args[0] : "plugins/CTF"));
		Player alex = new Player("Alex"), sam = new Player("Sam");
		plugin.onCommand(alex, new Command(), "class", new String[0]);
		for (Player player : new Player[] {alex, sam})
		{
			plugin.onCommand(player, new Command(), "class", new String[] {"Tank"});
			plugin.onCommand(player, new Command(), "class", new String[] {"Archer"});
		}
	}
}
