/*
 * Looks Vault's economy up on each call rather than caching it, so an economy registered after
 * startup is still found without a hook.
 */
package me.dordevan.mcmmor;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

public class REconomy {
	/**
	 * @return Vault's economy, or null while there is none.
	 */
	public static Economy getEconomy() {
		RegisteredServiceProvider<Economy> provider = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
		return (provider != null) ? provider.getProvider() : null;
	}
}
