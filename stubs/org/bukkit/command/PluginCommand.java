// Stand-in for the Paper server API (org.bukkit), which no registry here serves: only the members
// that the plug-in and the stand-in server call.
package org.bukkit.command;

import java.util.List;

/** A command declared in plugin.yml, run by the executor and completer that the plug-in sets. */
public final class PluginCommand extends Command {

	private CommandExecutor executor;
	private TabCompleter completer;

	public void setExecutor(final CommandExecutor executor) {
		this.executor = executor;
	}

	public void setTabCompleter(final TabCompleter completer) {
		this.completer = completer;
	}

	public boolean execute(final CommandSender sender, final String label, final String[] args) {
		return executor.onCommand(sender, this, label, args);
	}

	public List<String> tabComplete(final CommandSender sender, final String alias, final String[] args) {
		return completer.onTabComplete(sender, this, alias, args);
	}
}
