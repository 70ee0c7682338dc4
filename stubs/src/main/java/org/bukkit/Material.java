// Stand-in for the Bukkit API: a handful of item types.
package org.bukkit;

public enum Material {
	AIR, STONE, BEDROCK, STICK, BOOK, IRON_SWORD, DIAMOND_SWORD
}
