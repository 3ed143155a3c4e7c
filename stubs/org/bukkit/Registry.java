// Stand-in for the Paper server API (org.bukkit), which no registry here serves: only the members
// that the plug-in and the stand-in server call.
package org.bukkit;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/** The server's registered things of one kind, by key. */
public final class Registry<T> implements Iterable<T> {

	/** The vanilla enchantments; a data pack may register more. */
	public static final Registry<Enchantment> ENCHANTMENT = new Registry<>();

	static {
		final String vanilla = "aqua_affinity 1, bane_of_arthropods 5, binding_curse 1, blast_protection 4, breach 4,"
				+ " channeling 1, density 5, depth_strider 3, efficiency 5, feather_falling 4, fire_aspect 2,"
				+ " fire_protection 4, flame 1, fortune 3, frost_walker 2, impaling 5, infinity 1, knockback 2,"
				+ " looting 3, loyalty 3, luck_of_the_sea 3, lure 3, mending 1, multishot 1, piercing 4, power 5,"
				+ " projectile_protection 4, protection 4, punch 2, quick_charge 3, respiration 3, riptide 3,"
				+ " sharpness 5, silk_touch 1, smite 5, soul_speed 3, sweeping_edge 3, swift_sneak 3, thorns 3,"
				+ " unbreaking 3, vanishing_curse 1, wind_burst 3";
		for (final String entry : vanilla.split(", ")) {
			final String[] nameAndMax = entry.split(" ");
			final NamespacedKey key = NamespacedKey.fromString(nameAndMax[0]);
			ENCHANTMENT.register(key, new Enchantment(key, Integer.parseInt(nameAndMax[1])));
		}
	}

	private final Map<NamespacedKey, T> entries = new LinkedHashMap<>();

	public T get(final NamespacedKey key) {
		return entries.get(key);
	}

	public void register(final NamespacedKey key, final T value) {
		entries.put(key, value);
	}

	@Override
	public Iterator<T> iterator() {
		return entries.values().iterator();
	}
}
