// Stand-in for the Paper server API (org.bukkit), which no registry here serves: only the members
// that the plug-in and the stand-in server call.
package org.bukkit.command;

/** A command that players type. */
public abstract class Command {
}
