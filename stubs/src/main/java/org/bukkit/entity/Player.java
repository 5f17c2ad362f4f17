// Bukkit stand-in. Keeps and prints the messages it is sent.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
	private final String name; private final PlayerInventory inventory = new PlayerInventory();
	public final List<String> messages = new ArrayList<>();
	public Player(String name) { this.name = name; }
	public String getName() { return name; }
	public PlayerInventory getInventory() { return inventory; }
	/**
	 * Stores and prints each message; Bukkit delivers it to the player's client.
	 */
	public void sendMessage(String message) { messages.add(message); System.out.println("[" + name + "] " + message); }
}
