// Stand-in for the Bukkit API: the one player of the stand-in server, whose messages are printed.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final PrintStream out;
	private final Set<String> permissions = new HashSet<String>();
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(PrintStream out) {
		this.out = out;
	}

	public void sendMessage(String message) {
		out.println("[Player] " + message);
	}

	/**
	 * Only nodes added here count; Bukkit also applies operator status and permission defaults.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public void setPermission(String node, boolean value) {
		if (value) {
			permissions.add(node);
		} else {
			permissions.remove(node);
		}
	}

	public PlayerInventory getInventory() {
		return inventory;
	}
}
