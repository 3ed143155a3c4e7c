package dev.luigi.uim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * {@code /customenchant <name> <level>} — applies any enchantment to the held
 * item.
 * <ul>
 *   <li>enchantments are looked up by namespaced key from {@link Registry};</li>
 *   <li>enchantments are added with {@code ignoreLevelRestriction=true};</li>
 *   <li>enchanted-book metadata is an {@link EnchantmentStorageMeta} whose
 *       enchants live in <em>stored</em> enchants, so books are handled
 *       separately;</li>
 *   <li>for other items the enchant lore is rebuilt on add/remove (curses in
 *       red) and the HIDE_ENCHANTS flag is kept in sync.</li>
 * </ul>
 */
public final class CustomEnchantCommand implements CommandExecutor, TabCompleter {

	/**
	 * Upper bound for the level argument; it is also quoted in the usage and range messages.
	 */
	private static final int MAX_LEVEL = 255;

	/**
	 * PDC key marking the enchant lines inside the item's lore: holds each line's
	 * plain text joined by {@code \n}.
	 */
	private final NamespacedKey managedKey;

	CustomEnchantCommand(final JavaPlugin plugin) {
		// Items keep this key in their data, so renaming "enchant_lore" leaves older items with
		// lines that refresh no longer recognises or removes.
		this.managedKey = new NamespacedKey(plugin, "enchant_lore");
	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
		if (!(sender instanceof Player player)) {
			sender.sendMessage(Component.text("Only players can use this command.", NamedTextColor.RED));
			return true;
		}
		if (args.length != 2) {
			player.sendMessage(Component.text("Usage: /customenchant <enchantment> <level 1-" + MAX_LEVEL + ">"
					, NamedTextColor.YELLOW));
			player.sendMessage(Component.text("Level 0 removes the enchantment.", NamedTextColor.GRAY));
			return true;
		}

		final ItemStack item = player.getInventory().getItemInMainHand();
		if (item.getType().isAir()) {
			error(player, "You must be holding an item.");
			return true;
		}

		// A key without a namespace resolves to minecraft, so "sharpness" and
		// "minecraft:sharpness" both work. Malformed input gives null, which is reported as an
		// unknown enchantment.
		final NamespacedKey key = NamespacedKey.fromString(args[0].toLowerCase(Locale.ROOT));
		final Enchantment enchantment = key == null ? null : Registry.ENCHANTMENT.get(key);
		if (enchantment == null) {
			error(player, "Unknown enchantment '" + args[0] + "'. Press Tab to see the list.");
			return true;
		}

		final int level;
		try {
			level = Integer.parseInt(args[1]);
		} catch (final NumberFormatException e) {
			error(player, "'" + args[1] + "' is not a number.");
			return true;
		}
		if (level < 0 || level > MAX_LEVEL) {
			error(player, "Level must be between 0 and " + MAX_LEVEL + ".");
			return true;
		}

		final ItemMeta meta = item.getItemMeta();
		// Books store their enchants separately, so adding one through addEnchant would not show
		// up as a book enchant. Books also skip the lore rebuild.
		if (meta instanceof EnchantmentStorageMeta book) {
			// Enchanted books only accept stored enchantments.
			if (level == 0) {
				book.removeStoredEnchant(enchantment);
			} else {
				book.addStoredEnchant(enchantment, level, true);
			}
		} else {
			if (level == 0) {
				// Removing an enchant the item lacks is harmless; the lore is still rebuilt below.
				meta.removeEnchant(enchantment);
			} else {
				// ignoreLevelRestriction allows levels above the enchantment's maximum.
				meta.addEnchant(enchantment, level, true);
			}
			// This runs on removal too, so the removed enchant's line disappears and the flag is
			// cleared once none are left.
			refreshEnchantLore(meta);
		}
		// getItemMeta hands out a copy, so nothing is stored on the item until it is written back
		// here.
		item.setItemMeta(meta);

		final String name = prettyName(enchantment);
		if (level == 0) {
			player.sendMessage(Component.text("Removed " + name + ".", NamedTextColor.GREEN));
		} else {
			player.sendMessage(Component.text("Applied " + name + " " + RomanNumerals.of(level)
					+ " (level " + level + ").", NamedTextColor.GREEN));
		}
		return true;
	}

	/**
	 * Rebuild the enchant lore block: drops the previously managed lines (matched
	 * by their stored text, so other lore is untouched), writes fresh lines for
	 * the current enchants and sets the HIDE_ENCHANTS flag to match.
	 */
	private void refreshEnchantLore(final ItemMeta meta) {
		final PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
		final PersistentDataContainer pdc = meta.getPersistentDataContainer();
		final List<Component> lore = meta.lore() == null ? new ArrayList<>() : new ArrayList<>(meta.lore());

		// Drop the previously managed lines, matched by their stored text.
		final String stored = pdc.get(managedKey, PersistentDataType.STRING);
		// An empty string is skipped because splitting it yields one empty entry, which would
		// strip a blank lore line.
		if (stored != null && !stored.isEmpty()) {
			// Each stored text is consumed by one match, so duplicate lines are removed only as
			// many times as they were stored. A managed line whose text was later edited no longer
			// matches and stays.
			final List<String> old = new ArrayList<>(Arrays.asList(stored.split("\n")));
			final Iterator<Component> it = lore.iterator();
			while (it.hasNext()) {
				if (old.remove(plain.serialize(it.next()))) it.remove();
			}
		}

		// Fresh lines for the current enchants, sorted alphabetically.
		final List<Map.Entry<Enchantment, Integer>> enchants = new ArrayList<>(meta.getEnchants().entrySet());
		// Sorted by display name, e.g. "Fire Aspect" before "Sharpness".
		enchants.sort(Comparator.comparing(e -> prettyName(e.getKey())));
		final List<Component> fresh = new ArrayList<>();
		final List<String> texts = new ArrayList<>();
		for (final var e : enchants) {
			final Enchantment ench = e.getKey();
			final int level = e.getValue();
			// No numeral for single-level enchants.
			final boolean hideNumeral = ench.getMaxLevel() == 1 && level == 1;
			final String text = prettyName(ench) + (hideNumeral ? "" : " " + RomanNumerals.of(level));
			// Curses are detected by key suffix alone, e.g. binding_curse. Any namespace's key
			// ending in "_curse" is also shown in red.
			final NamedTextColor color = ench.getKey().getKey().endsWith("_curse")
					? NamedTextColor.RED : NamedTextColor.GRAY; // curses are shown in red
			fresh.add(Component.text(text, color).decoration(TextDecoration.ITALIC, false));
			texts.add(text);
		}

		// Keep the managed lines on top, with HIDE_ENCHANTS in sync
		// (the lore shows the enchants instead).
		if (fresh.isEmpty()) {
			meta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
			pdc.remove(managedKey);
		} else {
			// Index 0 puts the enchant lines above any other lore.
			lore.addAll(0, fresh);
			meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			// The stored strings must equal the plain serialization of the lines added above, or
			// the next refresh cannot find them.
			pdc.set(managedKey, PersistentDataType.STRING, String.join("\n", texts));
		}
		// Lore that ends up empty is cleared rather than set to an empty list.
		meta.lore(lore.isEmpty() ? null : lore);
	}

	/** {@code minecraft:sharpness} -> "Sharpness"; {@code fire_aspect} -> "Fire Aspect". */
	private String prettyName(final Enchantment e) {
		// Only the key part is used, so the namespace never appears. Empty segments from "__" or a
		// leading "_" are skipped.
		final String[] words = e.getKey().getKey().split("_");
		final StringBuilder sb = new StringBuilder();
		for (final String w : words) {
			if (w.isEmpty()) continue;
			if (sb.length() > 0) sb.append(' ');
			sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
		}
		return sb.toString();
	}

	/** The name players type: plain key for vanilla enchants, namespaced otherwise. */
	private String commandName(final Enchantment e) {
		final NamespacedKey k = e.getKey();
		// This must stay parseable by the lookup in onCommand: vanilla keys are shown bare, e.g.
		// "sharpness", and others are shown as "namespace:key".
		return k.getNamespace().equals("minecraft") ? k.getKey() : k.toString();
	}

	private void error(final Player player, final String msg) {
		player.sendMessage(Component.text(msg, NamedTextColor.RED));
	}

	@Override
	public List<String> onTabComplete(final CommandSender sender, final Command cmd, final String alias, final String[] args) {
		final List<String> out = new ArrayList<>();
		if (args.length == 1) {
			final String typed = args[0].toLowerCase(Locale.ROOT);
			for (final Enchantment e : Registry.ENCHANTMENT) {
				final String name = commandName(e);
				// Vanilla names carry no prefix, so typing "minecraft:" matches no vanilla
				// enchant.
				if (name.toLowerCase(Locale.ROOT).startsWith(typed)) {
					out.add(name);
				}
			}
		} else if (args.length == 2) {
			// These are fixed hints within 0..MAX_LEVEL; "0" stands for removal.
			for (final String s : List.of("0", "1", "5", "10", "100", String.valueOf(MAX_LEVEL))) {
				if (s.startsWith(args[1])) out.add(s);
			}
		}
		return out;
	}
}
