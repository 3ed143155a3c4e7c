// Stand-in for the Paper server, which can't be had here: it loads the plug-in from plugin.yml as the
// server does, and lets one player type commands on the console.
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.yaml.snakeyaml.Yaml;

/** Loads the plug-in named by plugin.yml on the classpath and dispatches command lines to it. */
public final class StandInServer {

	private final JavaPlugin plugin;

	/** Reads plugin.yml, creates its main class with a command for each declared one, and enables it. */
	@SuppressWarnings("unchecked")
	public StandInServer() throws IOException, ReflectiveOperationException {
		final Map<String, Object> description;
		try (InputStream in = StandInServer.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.name = (String) description.get("name");
		plugin.commands = new LinkedHashMap<>();
		for (final String command : ((Map<String, Object>) description.get("commands")).keySet()) {
			plugin.commands.put(command, new PluginCommand());
		}
		plugin.onEnable();
	}

	/** Runs a command line without its slash; false when no plug-in declares the command. */
	public boolean dispatch(final CommandSender sender, final String line) {
		final String[] args = line.split(" ");
		final PluginCommand command = plugin.getCommand(args[0].toLowerCase(Locale.ROOT));
		if (command == null) return false;
		command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
		return true;
	}

	/** The completions for a command line without its slash; a trailing space starts an empty argument. */
	public List<String> tabComplete(final CommandSender sender, final String line) {
		final String[] args = line.split(" ", -1);
		final PluginCommand command = plugin.getCommand(args[0].toLowerCase(Locale.ROOT));
		if (command == null || args.length == 1) return List.of();
		return command.tabComplete(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
	}

	/**
	 * A console for one player holding a DIAMOND_SWORD, or the material given as argument. Lines:
	 * {@code /command args}, {@code tab /command args}, {@code hold MATERIAL}.
	 */
	public static void main(final String[] args) throws IOException, ReflectiveOperationException {
		final StandInServer server = new StandInServer();
		final Player player = new Player();
		player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(args.length > 0 ? args[0] : "DIAMOND_SWORD")));
		System.out.println(server.plugin.getName() + " enabled. Type /lore, /customenchant, tab /<command>, "
				+ "hold <MATERIAL>; end with Ctrl-D.");
		printItem(server.plugin, player.getInventory().getItemInMainHand());
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (line.startsWith("/")) {
				if (!server.dispatch(player, line.substring(1))) System.out.println("Unknown command.");
			} else if (line.startsWith("tab /")) {
				System.out.println("completions: " + server.tabComplete(player, line.substring(5)));
				continue;
			} else if (line.startsWith("hold ")) {
				try {
					player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(line.substring(5).trim())));
				} catch (final IllegalArgumentException e) {
					System.out.println("Unknown material; one of " + Arrays.toString(Material.values()));
				}
			} else {
				continue;
			}
			for (final Component message : player.getReceived()) System.out.println("> " + mini(message));
			player.getReceived().clear();
			printItem(server.plugin, player.getInventory().getItemInMainHand());
		}
	}

	private static void printItem(final JavaPlugin plugin, final ItemStack item) {
		final ItemMeta meta = item.getItemMeta();
		System.out.println("holding " + item.getType());
		if (meta == null) return;
		printEnchants("  enchants:", meta.getEnchants());
		if (meta instanceof EnchantmentStorageMeta book) printEnchants("  stored enchants:", book.getStoredEnchants());
		if (!meta.getItemFlags().isEmpty()) System.out.println("  flags: " + meta.getItemFlags());
		if (meta.lore() != null) {
			for (int i = 0; i < meta.lore().size(); i++) System.out.println("  lore " + i + ": " + mini(meta.lore().get(i)));
		}
		final String record = meta.getPersistentDataContainer().get(new NamespacedKey(plugin, "enchant_lore"), PersistentDataType.STRING);
		if (record != null) System.out.println("  enchant_lore: " + record.replace("\n", " | "));
	}

	private static void printEnchants(final String heading, final Map<Enchantment, Integer> enchants) {
		if (enchants.isEmpty()) return;
		final StringBuilder sb = new StringBuilder(heading);
		enchants.forEach((enchantment, level) -> sb.append(' ').append(enchantment.getKey()).append(' ').append(level));
		System.out.println(sb);
	}

	private static String mini(final Component component) {
		return MiniMessage.miniMessage().serialize(component);
	}
}
