/*
 * Holds Vault's permission service in a static field, set only when onEnable gets the Vault plugin
 * and the service is registered. Otherwise the field keeps its previous value, which is null until
 * the first hook.
 */
package me.dordevan.mcmmor;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

public class RPermissions {
	public static Permission permission;

	/**
	 * Takes Vault's permissions once Vault is enabled.
	 */
	public static void onEnable(Plugin plugin) {
		if (plugin.getName().equals("Vault")) {
			RegisteredServiceProvider<Permission> provider = plugin.getServer().getServicesManager()
					.getRegistration(Permission.class);
			if (provider != null) {
				permission = provider.getProvider();
				RLogger.info("Vault permissions hooked.");
			}
		}
	}
}
