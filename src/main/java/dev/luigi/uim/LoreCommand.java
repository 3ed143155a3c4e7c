package dev.luigi.uim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * {@code /lore} — edit the lore of the item in your main hand.
 *
 * <ul>
 *   <li>{@code /lore add <text> <color>} — append a line.</li>
 *   <li>{@code /lore edit-line <id> <text> <color>} — replace a line.</li>
 *   <li>{@code /lore insert <id> <text> <color>} — insert a line; the lines at
 *       and below the id move down by one.</li>
 *   <li>{@code /lore remove <id>} — delete a line; lines below move up.</li>
 *   <li>{@code /lore clear} — delete every line.</li>
 * </ul>
 *
 * <p>Text containing spaces must be wrapped in quotes: {@code "Hello world" red}.
 * Colors are vanilla color names (tab to see them all) or {@code #rrggbb} hex.
 * {@code &} codes work inside the text.</p>
 *
 * <p>Line ids are 0-indexed: the first line is 0. The id is always in position 2,
 * directly after the subcommand.</p>
 */
public final class LoreCommand implements CommandExecutor, TabCompleter {

	/** Words can be quoted as "a phrase with spaces" to be treated as one token. */
	private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	/**
	 * The order here is the order of the subcommand suggestions.
	 */
	private static final List<String> SUBCOMMANDS = List.of("add", "edit-line", "insert", "remove", "clear");

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
		if (!(sender instanceof Player player)) {
			sender.sendMessage(Component.text("Only players can use this command.", NamedTextColor.RED));
			return true;
		}
		if (args.length == 0) {
			usage(player);
			return true;
		}

		// Subcommands are matched case-insensitively; anything unknown prints usage.
		switch (args[0].toLowerCase(Locale.ROOT)) {
			case "add" -> handleAdd(player, args);
			case "edit-line" -> handleEdit(player, args);
			case "insert" -> handleInsert(player, args);
			case "remove" -> handleRemove(player, args);
			case "clear" -> handleClear(player);
			default -> usage(player);
		}
		return true;
	}

	// --- subcommands ---

	private void handleAdd(final Player player, final String[] args) {
		if (args.length < 2) {
			error(player, "Usage: /lore add <text> <color>");
			return;
		}
		final ItemStack item = heldItem(player);
		if (item == null) return;

		final Parsed parsed = parse(player, args, 1);
		if (parsed == null) return;

		final ItemMeta meta = item.getItemMeta();
		final List<Component> lore = currentLore(meta);
		lore.add(makeLine(parsed));
		meta.lore(lore);
		item.setItemMeta(meta);
		// After the append, the new line's id is size - 1.
		ok(player, "Added lore line #" + (lore.size() - 1) + ".");
	}

	private void handleEdit(final Player player, final String[] args) {
		if (args.length < 3) {
			error(player, "Usage: /lore edit-line <line id> <text> <color>");
			return;
		}
		final ItemStack item = heldItem(player);
		if (item == null) return;

		final Integer id = parseId(player, args[1]);
		if (id == null) return;

		final ItemMeta meta = item.getItemMeta();
		final List<Component> lore = currentLore(meta);
		// The id is validated before the text, so a bad id is reported first.
		if (!validIndex(player, id, lore.size())) return;

		final Parsed parsed = parse(player, args, 2);
		if (parsed == null) return;

		lore.set(id, makeLine(parsed));
		meta.lore(lore);
		item.setItemMeta(meta);
		ok(player, "Edited lore line #" + id + ".");
	}

	private void handleInsert(final Player player, final String[] args) {
		if (args.length < 3) {
			error(player, "Usage: /lore insert <line id> <text> <color>");
			return;
		}
		final ItemStack item = heldItem(player);
		if (item == null) return;

		final Integer id = parseId(player, args[1]);
		if (id == null) return;

		final ItemMeta meta = item.getItemMeta();
		final List<Component> lore = currentLore(meta);
		// Inserting at the end (id == size) is allowed; anything past that is rejected.
		if (id < 0 || id > lore.size()) {
			error(player, "Line id must be between 0 and " + lore.size()
					+ " (" + lore.size() + " puts it at the end).");
			return;
		}

		final Parsed parsed = parse(player, args, 2);
		if (parsed == null) return;

		lore.add(id, makeLine(parsed));
		meta.lore(lore);
		item.setItemMeta(meta);
		ok(player, "Inserted a new line at #" + id + ". Lines below it moved down by one.");
	}

	private void handleRemove(final Player player, final String[] args) {
		if (args.length != 2) {
			error(player, "Usage: /lore remove <line id>");
			return;
		}
		final ItemStack item = heldItem(player);
		if (item == null) return;

		final Integer id = parseId(player, args[1]);
		if (id == null) return;

		final ItemMeta meta = item.getItemMeta();
		final List<Component> lore = currentLore(meta);
		if (!validIndex(player, id, lore.size())) return;

		// The int cast selects remove(int index). With the boxed Integer, remove(Object) would be
		// called and would remove nothing.
		lore.remove((int) id);
		// An empty list is stored as null, the same as no lore.
		meta.lore(lore.isEmpty() ? null : lore);
		item.setItemMeta(meta);
		ok(player, "Removed lore line #" + id + ".");
	}

	private void handleClear(final Player player) {
		final ItemStack item = heldItem(player);
		if (item == null) return;

		final ItemMeta meta = item.getItemMeta();
		if (meta.lore() == null || meta.lore().isEmpty()) {
			error(player, "That item has no lore.");
			return;
		}
		meta.lore(null);
		item.setItemMeta(meta);
		ok(player, "Cleared all lore.");
	}

	// --- parsing & helpers ---

	/** A parsed {@code <text> <color>} pair. */
	private record Parsed(String text, TextColor color) {}

	/**
	 * Parses {@code args[start..]} as either {@code <text> <color>} or, for plain
	 * lore, just {@code <text>} (defaulting to white). Multi-word text must be
	 * quoted. Returns null (and messages the player) on any problem.
	 */
	private Parsed parse(final Player player, final String[] args, final int start) {
		// The arguments were split on spaces, so they are rejoined with single spaces and
		// re-tokenized so quoted phrases become one token.
		final String joined = String.join(" ", Arrays.copyOfRange(args, start, args.length));
		final List<String> tokens = new ArrayList<>();
		final Matcher m = TOKEN.matcher(joined);
		while (m.find()) {
			// Group 1 is a quoted phrase without its quotes; group 2 is an unquoted run. For
			// example, "Hello world" red gives ["Hello world", "red"]. An unclosed quote falls
			// back to runs, so "Hello world red yields three tokens and is rejected below.
			tokens.add(m.group(1) != null ? m.group(1) : m.group(2));
		}

		if (tokens.isEmpty()) {
			error(player, "Please provide the lore text.");
			return null;
		}
		if (tokens.size() > 2) {
			error(player, "Text with multiple words must be surrounded in quotes, e.g. \"Hello world\" red");
			return null;
		}

		// Stray quotes inside an unquoted token are stripped, e.g. He"llo becomes Hello. A bare ""
		// also yields empty text, which is rejected.
		final String text = tokens.get(0).replace("\"", "").trim();
		if (text.isEmpty()) {
			error(player, "The lore text can't be empty.");
			return null;
		}

		// White is used when no color token is given.
		TextColor color = NamedTextColor.WHITE;
		if (tokens.size() == 2) {
			color = parseColor(tokens.get(1));
			if (color == null) {
				error(player, "Unknown color '" + tokens.get(1) + "'. "
						+ "Use a color name like red, or hex like #ff8800.");
				return null;
			}
		}
		return new Parsed(text, color);
	}

	/** Accepts {@code #rrggbb} hex or any vanilla color name (hyphens or underscores). */
	private TextColor parseColor(final String input) {
		// Hyphens become underscores, so "dark-red" matches "dark_red". Invalid hex or an unknown
		// name gives null.
		final String s = input.toLowerCase(Locale.ROOT).replace("-", "_");
		if (s.startsWith("#")) {
			return TextColor.fromHexString(s);
		}
		return NamedTextColor.NAMES.value(s);
	}

	/** Builds a lore line from the parsed text in the given color. */
	private Component makeLine(final Parsed parsed) {
		return TextUtil.format(parsed.text(), parsed.color());
	}

	/** Parses the line id or messages and returns null. */
	private Integer parseId(final Player player, final String input) {
		try {
			return Integer.parseInt(input);
		} catch (final NumberFormatException e) {
			error(player, "'" + input + "' is not a valid line id. The first line is 0.");
			return null;
		}
	}

	/**
	 * Empty lore gets its own message; otherwise the accepted range is 0..size-1.
	 */
	private boolean validIndex(final Player player, final int id, final int size) {
		if (size == 0) {
			error(player, "That item has no lore yet. Use /lore add first.");
			return false;
		}
		if (id < 0 || id >= size) {
			error(player, "Line id must be between 0 and " + (size - 1) + ".");
			return false;
		}
		return true;
	}

	/** A mutable copy of the item's lore. */
	private List<Component> currentLore(final ItemMeta meta) {
		final List<Component> existing = meta.lore();
		// The list is copied so changes reach the item only through meta.lore(...) and
		// setItemMeta.
		return existing == null ? new ArrayList<>() : new ArrayList<>(existing);
	}

	/** The item in the player's main hand, or null (and a message) if it's air. */
	private ItemStack heldItem(final Player player) {
		final ItemStack item = player.getInventory().getItemInMainHand();
		if (item.getType().isAir()) {
			error(player, "You must be holding an item.");
			return null;
		}
		return item;
	}

	private void usage(final Player player) {
		player.sendMessage(Component.text("Usage:", NamedTextColor.GOLD));
		player.sendMessage(Component.text("  /lore add <text> <color>", NamedTextColor.YELLOW));
		player.sendMessage(Component.text("  /lore edit-line <line id> <text> <color>", NamedTextColor.YELLOW));
		player.sendMessage(Component.text("  /lore insert <line id> <text> <color>", NamedTextColor.YELLOW));
		player.sendMessage(Component.text("  /lore remove <line id>", NamedTextColor.YELLOW));
		player.sendMessage(Component.text("  /lore clear", NamedTextColor.YELLOW));
		player.sendMessage(Component.text("Wrap multi-word text in quotes. & codes work inside the text.",
				NamedTextColor.GRAY));
	}

	private void error(final Player player, final String msg) {
		player.sendMessage(Component.text(msg, NamedTextColor.RED));
	}

	private void ok(final Player player, final String msg) {
		player.sendMessage(Component.text(msg, NamedTextColor.GREEN));
	}

	// --- tab completion ---

	@Override
	public List<String> onTabComplete(final CommandSender sender, final Command cmd, final String alias, final String[] args) {
		final List<String> out = new ArrayList<>();

		if (args.length == 1) {
			addMatches(out, args[0], SUBCOMMANDS);
			return out;
		}

		final String sub = args[0].toLowerCase(Locale.ROOT);
		final boolean takesId = sub.equals("edit-line") || sub.equals("insert") || sub.equals("remove");

		if (takesId && args.length == 2 && sender instanceof Player p) {
			// Suggest existing line ids (capped by the held item's actual lore).
			final ItemMeta meta = p.getInventory().getItemInMainHand().getItemMeta();
			// Air has no meta, so it counts as zero lines.
			final int size = (meta == null || meta.lore() == null) ? 0 : meta.lore().size();
			// Insert may target size (append); edit and remove stop at size - 1. With no lore, max
			// is -1 and nothing is suggested for them.
			final int max = sub.equals("insert") ? size : size - 1;
			final List<String> ids = new ArrayList<>();
			for (int i = 0; i <= max; i++) ids.add(String.valueOf(i));
			addMatches(out, args[1], ids);
			return out;
		}

		// After the text argument, suggest colors. For add the text is arg 1;
		// for edit-line / insert it's arg 2 (the id comes first).
		final int textStart = sub.equals("add") ? 1 : (sub.equals("edit-line") || sub.equals("insert")) ? 2 : -1;
		// The last argument is the one being typed, so at least one text argument must come before
		// it.
		if (textStart > 0 && args.length > textStart + 1) {
			// Only offer colors once the text token is fully closed (balanced quotes).
			final String before = String.join(" ", Arrays.copyOfRange(args, textStart, args.length - 1));
			// An odd count means a quoted phrase is still open and the current argument is still
			// part of the text.
			final long quotes = before.chars().filter(c -> c == '"').count();
			if (!before.isBlank() && quotes % 2 == 0) {
				final Matcher m = TOKEN.matcher(before);
				int tokens = 0;
				while (m.find()) tokens++;
				// Single token is the text itself, so the current one is the color.
				if (tokens == 1) {
					// Only named colors are suggested; hex input is accepted but never offered.
					addMatches(out, args[args.length - 1], new ArrayList<>(NamedTextColor.NAMES.keys()));
				}
			}
		}
		return out;
	}

	private void addMatches(final List<String> out, final String typed, final List<String> options) {
		final String lower = typed.toLowerCase(Locale.ROOT);
		for (final String o : options) {
			if (o.toLowerCase(Locale.ROOT).startsWith(lower)) {
				out.add(o);
			}
		}
	}
}
