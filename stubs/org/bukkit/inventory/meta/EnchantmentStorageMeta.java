// Stand-in for the Paper server API (org.bukkit), which no registry here serves: only the members
// that the plug-in and the stand-in server call.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/** An enchanted book's meta: its enchantments are stored, to be applied elsewhere, not active. */
public final class EnchantmentStorageMeta extends ItemMeta {

	private Map<Enchantment, Integer> stored = new LinkedHashMap<>();

	public boolean addStoredEnchant(final Enchantment enchantment, final int level, final boolean ignoreLevelRestriction) {
		return put(stored, enchantment, level, ignoreLevelRestriction);
	}

	public boolean removeStoredEnchant(final Enchantment enchantment) {
		return stored.remove(enchantment) != null;
	}

	public Map<Enchantment, Integer> getStoredEnchants() {
		return Map.copyOf(stored);
	}

	@Override
	public EnchantmentStorageMeta clone() {
		final EnchantmentStorageMeta copy = (EnchantmentStorageMeta) super.clone();
		copy.stored = new LinkedHashMap<>(stored);
		return copy;
	}
}
