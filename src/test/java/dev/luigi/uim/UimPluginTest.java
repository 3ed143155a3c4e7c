/*
 * Checks that plugin.yml wires up both commands, since each bare command replies with its usage
 * hint, and that an undeclared command makes dispatch return false.
 */
package dev.luigi.uim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class UimPluginTest extends PluginTest {

	@Test
	void pluginYmlStartsBothCommands() {
		assertEquals("<gray>Wrap multi-word text in quotes. & codes work inside the text.", run("lore"));
		assertEquals("<gray>Level 0 removes the enchantment.", run("customenchant"));
		assertFalse(server.dispatch(player, "nope"));
	}
}
