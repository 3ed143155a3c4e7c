// Stand-in for the Paper server API (org.bukkit), which no registry here serves: only the members
// that the plug-in and the stand-in server call.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

/** An item: its type and its meta, which is handed out and taken in as a copy. */
public final class ItemStack {

	private final Material type;
	private ItemMeta meta;

	public ItemStack(final Material type) {
		this.type = type;
		this.meta = type.isAir() ? null
				: type == Material.ENCHANTED_BOOK ? new EnchantmentStorageMeta() : new ItemMeta();
	}

	public Material getType() {
		return type;
	}

	/** A copy of the item's meta; null for air. */
	public ItemMeta getItemMeta() {
		return meta == null ? null : meta.clone();
	}

	public void setItemMeta(final ItemMeta meta) {
		this.meta = meta.clone();
	}
}
