// Stand-in for the Vault plugin: registers its Permission and Economy with the
// ServicesManager when enabled.
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
	@Override
	public void onEnable() {
		// Real Vault only bridges to separate economy and permission plugins; here Vault itself
		// provides both.
		getServer().getServicesManager().register(Permission.class, new Permission(), this);
		getServer().getServicesManager().register(Economy.class, new Economy(), this);
	}
}
