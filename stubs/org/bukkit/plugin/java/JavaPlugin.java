// Stand-in for the Paper server API (org.bukkit), which no registry here serves: only the members
// that the plug-in and the stand-in server call.
package org.bukkit.plugin.java;

import java.util.Map;

import org.bukkit.command.PluginCommand;

/** A plug-in's main class; the server gives it its name and commands from plugin.yml. */
public abstract class JavaPlugin {

	String name;
	Map<String, PluginCommand> commands;

	public String getName() {
		return name;
	}

	/** The command that plugin.yml declares under this name, or null. */
	public PluginCommand getCommand(final String name) {
		return commands.get(name);
	}

	public void onEnable() {
	}
}
