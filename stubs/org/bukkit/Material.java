// Stand-in for the Paper server API (org.bukkit), which no registry here serves: only the members
// that the plug-in and the stand-in server call.
package org.bukkit;

/** Item types: the few that the README and tests use. */
public enum Material {
	AIR, DIAMOND_SWORD, ENCHANTED_BOOK, PAPER;

	public boolean isAir() {
		return this == AIR;
	}
}
