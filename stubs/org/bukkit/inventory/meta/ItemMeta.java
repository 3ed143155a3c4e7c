// Stand-in for the Paper server API (org.bukkit), which no registry here serves: only the members
// that the plug-in and the stand-in server call.
package org.bukkit.inventory.meta;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/** An item's lore, enchantments, flags and plug-in data. */
public class ItemMeta implements Cloneable {

	private List<Component> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private PersistentDataContainer data = new PersistentDataContainer();

	/** The lore lines, or null for no lore. */
	public List<Component> lore() {
		return lore;
	}

	/** Sets the lore lines; null removes the lore. */
	public void lore(final List<? extends Component> lore) {
		this.lore = lore == null ? null : List.copyOf(lore);
	}

	public Map<Enchantment, Integer> getEnchants() {
		return Map.copyOf(enchants);
	}

	public boolean addEnchant(final Enchantment enchantment, final int level, final boolean ignoreLevelRestriction) {
		return put(enchants, enchantment, level, ignoreLevelRestriction);
	}

	public boolean removeEnchant(final Enchantment enchantment) {
		return enchants.remove(enchantment) != null;
	}

	public void addItemFlags(final ItemFlag... itemFlags) {
		flags.addAll(List.of(itemFlags));
	}

	public void removeItemFlags(final ItemFlag... itemFlags) {
		flags.removeAll(List.of(itemFlags));
	}

	public Set<ItemFlag> getItemFlags() {
		return Set.copyOf(flags);
	}

	public PersistentDataContainer getPersistentDataContainer() {
		return data;
	}

	@Override
	public ItemMeta clone() {
		try {
			final ItemMeta copy = (ItemMeta) super.clone();
			copy.enchants = new LinkedHashMap<>(enchants);
			copy.flags = EnumSet.copyOf(flags);
			copy.data = new PersistentDataContainer(data);
			return copy;
		} catch (final CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/** Without ignoreLevelRestriction, only levels 1 to the enchantment's maximum are taken. */
	static boolean put(final Map<Enchantment, Integer> map, final Enchantment enchantment, final int level,
			final boolean ignoreLevelRestriction) {
		if (!ignoreLevelRestriction && (level < 1 || level > enchantment.getMaxLevel())) return false;
		return !Integer.valueOf(level).equals(map.put(enchantment, level));
	}
}
