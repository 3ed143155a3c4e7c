// Stand-in for the Paper server API (org.bukkit), which no registry here serves: only the members
// that the plug-in and the stand-in server call.
package org.bukkit.inventory;

import org.bukkit.Material;

/** A player's inventory: the item in the main hand, air when the hand is empty. */
public final class PlayerInventory {

	private ItemStack mainHand = new ItemStack(Material.AIR);

	public ItemStack getItemInMainHand() {
		return mainHand;
	}

	public void setItemInMainHand(final ItemStack item) {
		mainHand = item;
	}
}
