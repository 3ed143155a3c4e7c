// Stand-in for the Paper server API (org.bukkit), which no registry here serves: only the members
// that the plug-in and the stand-in server call.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

/** Whoever runs a command: a player or the console. */
public interface CommandSender {

	void sendMessage(Component message);
}
