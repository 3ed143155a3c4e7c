/*
 * Tests /lore through the server dispatcher: lines are added, edited, inserted, removed and
 * cleared on the held sword. The tests then check replies, the lore in MiniMessage form, and tab
 * completion of subcommands, line ids and colors. Line ids start at 0.
 */
package dev.luigi.uim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class LoreCommandTest extends PluginTest {

	@Test
	void addAppendsInColorWithAmpersandCodes() {
		// dispatch splits on every space, so the quoted text arrives as two arguments that the
		// command must join again.
		assertEquals("<green>Added lore line #0.", run("lore add \"Hello world\" red"));
		run("lore add &bShiny");
		run("lore add Plain #ff8800");
		// &o sets italic, so the default non-italic is not applied; "dark-gray" becomes dark_gray.
		run("lore add &oQuiet dark-gray");
		assertEquals(List.of("<!italic><red>Hello world", "<!italic><aqua>Shiny", "<!italic><#ff8800>Plain",
				"<italic><dark_gray>Quiet"), lore());
	}

	@Test
	void editLineReplacesTheLine() {
		run("lore add a");
		run("lore add b");
		assertEquals("<green>Edited lore line #1.", run("lore edit-line 1 Edited dark-green"));
		assertEquals(List.of("<!italic><white>a", "<!italic><dark_green>Edited"), lore());
	}

	@Test
	void insertMovesLinesDownAndAppendsAtSize() {
		run("lore add a");
		run("lore insert 0 First gold");
		// An id equal to the lore size (2 here) appends the line.
		run("lore insert 2 Last");
		assertEquals(List.of("<!italic><gold>First", "<!italic><white>a", "<!italic><white>Last"), lore());
	}

	@Test
	void removeDeletesTheLineAndTheLastLeavesNoLore() {
		run("lore add a");
		run("lore add b");
		assertEquals("<green>Removed lore line #0.", run("lore remove 0"));
		assertEquals(List.of("<!italic><white>b"), lore());
		run("lore remove 0");
		// Removing the last line leaves no lore (null), not an empty list.
		assertNull(meta().lore());
	}

	@Test
	void clearDeletesAllLore() {
		run("lore add a");
		run("lore add b");
		assertEquals("<green>Cleared all lore.", run("lore clear"));
		assertNull(meta().lore());
	}

	@Test
	void usageOnNoArgumentsOrUnknownSubcommand() {
		final String last = "<gray>Wrap multi-word text in quotes. & codes work inside the text.";
		assertEquals(last, run("lore"));
		// Usage takes seven messages, and run returns only the last one.
		assertEquals(7, player.getReceived().size());
		assertEquals(last, run("lore bogus"));
	}

	@Test
	void tabCompletesSubcommandsIdsAndColors() {
		assertEquals(List.of("edit-line"), server.tabComplete(player, "lore e"));
		// With no lore there are no ids to suggest.
		assertEquals(List.of(), server.tabComplete(player, "lore remove "));
		run("lore add a");
		run("lore add b");
		assertEquals(List.of("0", "1"), server.tabComplete(player, "lore remove "));
		// insert accepts ids 0 up to the size, one more than remove.
		assertEquals(List.of("0", "1", "2"), server.tabComplete(player, "lore insert "));
		assertEquals(List.of("red"), server.tabComplete(player, "lore add \"Two words\" r"));
		assertEquals(List.of("red"), server.tabComplete(player, "lore edit-line 0 Word r"));
		// Inside an unclosed quote the text is still being typed, so no colors are suggested.
		assertEquals(List.of(), server.tabComplete(player, "lore add \"Two r"));
	}

	@Test
	void errors() {
		assertEquals("<red>Only players can use this command.", runFromConsole("lore clear"));
		assertEquals("<red>That item has no lore yet. Use /lore add first.", run("lore remove 0"));
		assertEquals("<red>That item has no lore.", run("lore clear"));
		assertEquals("<red>'x' is not a valid line id. The first line is 0.", run("lore remove x"));
		run("lore add a");
		assertEquals("<red>Line id must be between 0 and 0.", run("lore remove 9"));
		// For insert, the upper bound is the size, 1 here.
		assertEquals("<red>Line id must be between 0 and 1 (1 puts it at the end).", run("lore insert 5 b"));
		assertEquals("<red>Text with multiple words must be surrounded in quotes, e.g. \"Hello world\" red",
				run("lore add one two three"));
		assertEquals("<red>The lore text can't be empty.", run("lore add \"\" red"));
		assertEquals("<red>Unknown color 'purple'. Use a color name like red, or hex like #ff8800.",
				run("lore add x purple"));
		// Every failed command left the one line as it was.
		assertEquals(List.of("<!italic><white>a"), lore());
		hold(Material.AIR);
		assertEquals("<red>You must be holding an item.", run("lore add a"));
	}
}
