// Stand-in for the Bukkit API: the colour code that the plug-in uses.
package org.bukkit;

public enum ChatColor {
	RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
