/*
 * Brings the plugin up and down. Settings, debug and language load first, and enabling stops early
 * when mcMMO is absent. Otherwise the database, rewards, level rewards, an already enabled Vault
 * and the updater are set up before the four listeners are registered. onDisable undoes the
 * database, debug and language state. The one AntiSpammer made here is shared through
 * getAntiSpammer.
 */
package me.dordevan.mcmmor;

import me.dordevan.mcmmor.extras.AntiSpammer;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class McMmoReward extends JavaPlugin {
	public String name;
	private AntiSpammer antiSpammer;

	@Override
	public void onEnable() {
		name = getDescription().getName();
		antiSpammer = new AntiSpammer();
		RSettings.initialize(this);
		RDebug.Initialize(this);
		RLanguage.initialize(this);

		PluginManager pm = getServer().getPluginManager();
		// Settings.properties has already been loaded and saved by this point, so it exists even
		// when enabling stops here.
		Plugin mcmmo = pm.getPlugin("mcMMO");
		// mcMMO may not be loaded
		if (mcmmo == null) {
			RLogger.error("mcMMO plugin not found.");
			pm.disablePlugin(this);
			return;
		}
		RLogger.info("mcMMO version " + mcmmo.getDescription().getVersion() + " has been hooked into.");

		if (RConstants.databaseEnabled)
			RDatabase.initialize(this);
		RRewards.initialize(this);
		RLevelReward.initialize(this);
		// Hook a Vault that was enabled before this plugin; a later one is hooked by RPluginListener
		Plugin vault = pm.getPlugin("Vault");
		if (vault != null && vault.isEnabled())
			RPermissions.onEnable(vault);
		RUpdater.initialize(this);

		pm.registerEvents(new RPlayerListener(this), this);
		pm.registerEvents(new RLevelListener(this), this);
		pm.registerEvents(new RBlockListener(this), this);
		pm.registerEvents(new RPluginListener(this), this);
		RLogger.info("Version " + getDescription().getVersion() + " enabled.");
	}

	@Override
	public void onDisable() {
		if (RDatabase.dbm != null) {
			// The database may never have connected
			if (RDatabase.getCore() != null)
				RDatabase.disable();
			// Clearing the static dbm means a later enable in the same server starts without the
			// old manager; the tests expect it to be null after stop.
			RDatabase.dbm = null;
		}
		RDebug.disable();
		RLanguage.unload();
		RLogger.info("Version " + getDescription().getVersion() + " disabled.");
	}

	public AntiSpammer getAntiSpammer() {
		return antiSpammer;
	}
}
