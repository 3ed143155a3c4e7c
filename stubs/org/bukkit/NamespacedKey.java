// Stand-in for the Paper server API (org.bukkit), which no registry here serves: only the members
// that the plug-in and the stand-in server call.
package org.bukkit;

import java.util.Locale;
import java.util.Objects;

import org.bukkit.plugin.java.JavaPlugin;

/** A {@code namespace:key} pair. */
public final class NamespacedKey {

	private static final String NAMESPACE_CHARS = "[a-z0-9._-]+";
	private static final String KEY_CHARS = "[a-z0-9._/-]+";

	private final String namespace;
	private final String key;

	public NamespacedKey(final String namespace, final String key) {
		if (!namespace.matches(NAMESPACE_CHARS) || !key.matches(KEY_CHARS)) {
			throw new IllegalArgumentException("Invalid key " + namespace + ":" + key);
		}
		this.namespace = namespace;
		this.key = key;
	}

	/** A key in the plug-in's namespace: its name in lower case. */
	public NamespacedKey(final JavaPlugin plugin, final String key) {
		this(plugin.getName().toLowerCase(Locale.ROOT), key);
	}

	/** Parses {@code key} (namespace minecraft) or {@code namespace:key}; null when malformed. */
	public static NamespacedKey fromString(final String string) {
		final String[] parts = string.split(":", -1);
		if (parts.length > 2) return null;
		final String namespace = parts.length == 2 && !parts[0].isEmpty() ? parts[0] : "minecraft";
		final String key = parts[parts.length - 1];
		return namespace.matches(NAMESPACE_CHARS) && key.matches(KEY_CHARS) ? new NamespacedKey(namespace, key) : null;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return namespace + ":" + key;
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof NamespacedKey other && namespace.equals(other.namespace) && key.equals(other.key);
	}

	@Override
	public int hashCode() {
		return Objects.hash(namespace, key);
	}
}
