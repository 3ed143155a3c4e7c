// Stand-in for the Paper server API (org.bukkit), which no registry here serves: only the members
// that the plug-in and the stand-in server call.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

/** An enchantment, as held in {@link org.bukkit.Registry#ENCHANTMENT}. */
public final class Enchantment {

	private final NamespacedKey key;
	private final int maxLevel;

	public Enchantment(final NamespacedKey key, final int maxLevel) {
		this.key = key;
		this.maxLevel = maxLevel;
	}

	public NamespacedKey getKey() {
		return key;
	}

	public int getMaxLevel() {
		return maxLevel;
	}
}
