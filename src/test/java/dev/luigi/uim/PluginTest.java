package dev.luigi.uim;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.StandInServer;
import org.junit.jupiter.api.BeforeEach;

/** Starts the plug-in from plugin.yml in the stand-in server, with one player holding a sword. */
abstract class PluginTest {

	final Player player = new Player();
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer();
		hold(Material.DIAMOND_SWORD);
	}

	void hold(final Material type) {
		player.getInventory().setItemInMainHand(new ItemStack(type));
	}

	/** Runs a command line (no slash) as the player; the last message, in MiniMessage form. */
	String run(final String line) {
		player.getReceived().clear();
		assertTrue(server.dispatch(player, line));
		return mini(player.getReceived().get(player.getReceived().size() - 1));
	}

	/** Runs a command line (no slash) from the console, which is no player; its first message. */
	String runFromConsole(final String line) {
		final List<Component> console = new ArrayList<>();
		server.dispatch((CommandSender) console::add, line);
		return mini(console.get(0));
	}

	ItemMeta meta() {
		return player.getInventory().getItemInMainHand().getItemMeta();
	}

	/** The held item's lore lines in MiniMessage form; null for no lore. */
	List<String> lore() {
		return meta().lore() == null ? null : meta().lore().stream().map(PluginTest::mini).toList();
	}

	static String mini(final Component component) {
		return MiniMessage.miniMessage().serialize(component);
	}
}
