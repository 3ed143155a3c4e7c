package dev.luigi.uim;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/** Text helpers for lore lines. */
final class TextUtil {

	private TextUtil() {
	}

	/**
	 * Turns the text's {@code &} codes into formatting; the given color applies wherever no code
	 * sets one, and the line is not italic unless a code makes it so (lore is italic by default).
	 */
	static Component format(final String text, final TextColor color) {
		return LegacyComponentSerializer.legacyAmpersand().deserialize(text)
				.colorIfAbsent(color)
				.decorationIfAbsent(TextDecoration.ITALIC, TextDecoration.State.FALSE);
	}
}
