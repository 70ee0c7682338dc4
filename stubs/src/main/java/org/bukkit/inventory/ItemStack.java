// Stand-in for the Bukkit API: an item, whose meta is handed out and taken back as a copy; air has none.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public ItemMeta getItemMeta() {
		return type == Material.AIR ? null : copy(meta);
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = copy(itemMeta);
		return true;
	}

	private static ItemMeta copy(ItemMeta from) {
		ItemMeta to = new ItemMeta();
		to.setDisplayName(from.getDisplayName());
		to.setLore(from.getLore());
		return to;
	}
}
