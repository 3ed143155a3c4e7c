// Stand-in for the Paper server API (org.bukkit), which no registry here serves: only the members
// that the plug-in and the stand-in server call.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/** Plug-in data kept on an item, by key. */
public final class PersistentDataContainer {

	private final Map<NamespacedKey, Object> values;

	public PersistentDataContainer() {
		values = new HashMap<>();
	}

	public PersistentDataContainer(final PersistentDataContainer other) {
		values = new HashMap<>(other.values);
	}

	/** The value under the key, or null. */
	public <P, C> C get(final NamespacedKey key, final PersistentDataType<P, C> type) {
		return type.getComplexType().cast(values.get(key));
	}

	public <P, C> void set(final NamespacedKey key, final PersistentDataType<P, C> type, final C value) {
		values.put(key, value);
	}

	public void remove(final NamespacedKey key) {
		values.remove(key);
	}
}
