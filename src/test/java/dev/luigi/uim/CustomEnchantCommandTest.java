/*
 * Tests /customenchant end to end: each test runs command lines as a player who holds a diamond
 * sword, then checks the reply, the held item's lore in MiniMessage form, its enchantments, its
 * flags and the text record under uim:enchant_lore. The tests expect enchant lines above other
 * lore, sorted by name, with curses in red and the rest in gray, and level 0 to remove an
 * enchantment.
 */
package dev.luigi.uim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class CustomEnchantCommandTest extends PluginTest {

	/**
	 * Must match the key the plug-in writes; a key made from a plug-in takes the plug-in's name in
	 * lower case as its namespace.
	 */
	private static final NamespacedKey RECORD = new NamespacedKey("uim", "enchant_lore");

	/**
	 * A bare name such as "sharpness" gets the namespace minecraft, so it finds the vanilla entry.
	 */
	private static Enchantment enchantment(final String key) {
		return Registry.ENCHANTMENT.get(NamespacedKey.fromString(key));
	}

	/**
	 * meta() returns a fresh copy each time, so this reads the item as last written; it is null
	 * when no record is set.
	 */
	private String record() {
		return meta().getPersistentDataContainer().get(RECORD, PersistentDataType.STRING);
	}

	@Test
	void appliesAboveOtherLoreWithSortedLines() {
		run("lore add Mine");
		// Sharpness allows at most level 5, so level 10 being applied means the level limit is
		// ignored.
		assertEquals("<green>Applied Sharpness X (level 10).", run("customenchant sharpness 10"));
		run("customenchant minecraft:binding_curse 1");
		// Binding Curse sorts before Sharpness, and both go above the existing "Mine" line.
		assertEquals(List.of("<!italic><red>Binding Curse", "<!italic><gray>Sharpness X", "<!italic><white>Mine"), lore());
		assertEquals(Map.of(enchantment("sharpness"), 10, enchantment("binding_curse"), 1), meta().getEnchants());
		assertEquals(Set.of(ItemFlag.HIDE_ENCHANTS), meta().getItemFlags());
		// The record holds the enchant lines in lore order, joined by newlines.
		assertEquals("Binding Curse\nSharpness X", record());
	}

	@Test
	void levelZeroRemovesOnlyItsLineAndLastOneClearsFlagAndRecord() {
		run("lore add Mine");
		run("customenchant sharpness 10");
		run("customenchant fire_aspect 2");
		assertEquals("<green>Removed Sharpness.", run("customenchant sharpness 0"));
		assertEquals(List.of("<!italic><gray>Fire Aspect II", "<!italic><white>Mine"), lore());
		assertEquals("Fire Aspect II", record());
		run("customenchant fire_aspect 0");
		assertEquals(List.of("<!italic><white>Mine"), lore());
		assertTrue(meta().getEnchants().isEmpty());
		assertTrue(meta().getItemFlags().isEmpty());
		// Removing the last enchant removes the record rather than leaving an empty string.
		assertNull(record());
	}

	@Test
	void bookGetsStoredEnchantsAndNoLore() {
		hold(Material.ENCHANTED_BOOK);
		assertEquals("<green>Applied Mending I (level 1).", run("customenchant mending 1"));
		// A book keeps the level as a stored enchant, with no active enchants and no lore line.
		assertEquals(Map.of(enchantment("mending"), 1), ((EnchantmentStorageMeta) meta()).getStoredEnchants());
		assertTrue(meta().getEnchants().isEmpty());
		assertNull(meta().lore());
		run("customenchant mending 0");
		assertTrue(((EnchantmentStorageMeta) meta()).getStoredEnchants().isEmpty());
	}

	@Test
	void tabCompletesNamesAndLevels() {
		assertEquals(List.of("fire_aspect", "fire_protection"), server.tabComplete(player, "customenchant fire"));
		// Only these three levels are expected for the prefix "1", so the level suggestions are a
		// short list and not every number from 0 to 255.
		assertEquals(List.of("1", "10", "100"), server.tabComplete(player, "customenchant sharpness 1"));
	}

	@Test
	void dataPackEnchantIsNamespacedAndRedWhenACurse() {
		final NamespacedKey key = new NamespacedKey("mypack", "gloom_curse");
		// The registry is static, so this entry stays registered for later tests in the same run.
		Registry.ENCHANTMENT.register(key, new Enchantment(key, 1));
		assertEquals(List.of("mypack:gloom_curse"), server.tabComplete(player, "customenchant mypack"));
		run("customenchant mypack:gloom_curse 1");
		assertEquals(List.of("<!italic><red>Gloom Curse"), lore());
	}

	@Test
	void numeralsAreStandardAndSingleLevelEnchantsAtOneHaveNone() {
		final List<String> lines = new ArrayList<>();
		// Each run rewrites the single Sharpness line, so lore().get(0) is always that line; for
		// example 14 becomes X + IV and 255 becomes CC + L + V.
		for (final String level : List.of("4", "9", "14", "40", "90", "255")) {
			run("customenchant sharpness " + level);
			lines.add(lore().get(0));
		}
		assertEquals(List.of("<!italic><gray>Sharpness IV", "<!italic><gray>Sharpness IX", "<!italic><gray>Sharpness XIV",
				"<!italic><gray>Sharpness XL", "<!italic><gray>Sharpness XC", "<!italic><gray>Sharpness CCLV"), lines);
		run("customenchant sharpness 0");
		run("customenchant mending 1");
		// Mending's maximum is 1, so level 1 has no numeral, while level 2 still gets one.
		assertEquals(List.of("<!italic><gray>Mending"), lore());
		run("customenchant mending 2");
		assertEquals(List.of("<!italic><gray>Mending II"), lore());
	}

	@Test
	void errors() {
		// The console sender is a plain lambda and not a Player.
		assertEquals("<red>Only players can use this command.", runFromConsole("customenchant sharpness 1"));
		assertEquals("<gray>Level 0 removes the enchantment.", run("customenchant sharpness"));
		assertEquals("<red>Unknown enchantment 'nope'. Press Tab to see the list.", run("customenchant nope 1"));
		// Three colon-separated parts make fromString return null.
		assertEquals("<red>Unknown enchantment 'a:b:c'. Press Tab to see the list.", run("customenchant a:b:c 1"));
		assertEquals("<red>'x' is not a number.", run("customenchant sharpness x"));
		assertEquals("<red>Level must be between 0 and 255.", run("customenchant sharpness 256"));
		// None of the failed commands above touched the item.
		assertNull(meta().lore());
		hold(Material.AIR);
		assertEquals("<red>You must be holding an item.", run("customenchant sharpness 1"));
	}
}
