// Stand-in for the Paper server API (org.bukkit), which no registry here serves: only the members
// that the plug-in and the stand-in server call.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** A player, who keeps the messages sent to them. */
public final class Player implements CommandSender {

	private final PlayerInventory inventory = new PlayerInventory();
	private final List<Component> received = new ArrayList<>();

	@Override
	public void sendMessage(final Component message) {
		received.add(message);
	}

	/** The messages received so far, oldest first. */
	public List<Component> getReceived() {
		return received;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}
}
