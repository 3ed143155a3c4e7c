package dev.luigi.uim;

import org.bukkit.plugin.java.JavaPlugin;

/** The plug-in's main class, named in plugin.yml: registers {@code /lore} and {@code /customenchant}. */
public final class UimPlugin extends JavaPlugin {

	@Override
	public void onEnable() {
		final LoreCommand lore = new LoreCommand();
		getCommand("lore").setExecutor(lore);
		getCommand("lore").setTabCompleter(lore);

		final CustomEnchantCommand customEnchant = new CustomEnchantCommand(this);
		getCommand("customenchant").setExecutor(customEnchant);
		getCommand("customenchant").setTabCompleter(customEnchant);
	}
}
