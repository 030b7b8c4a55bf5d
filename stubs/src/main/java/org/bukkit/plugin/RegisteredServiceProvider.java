// Stand-in for Bukkit's RegisteredServiceProvider: a service and the plugin that gave it.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
	private final T provider;
	private final Plugin plugin;

	/**
	 * Bukkit's version also keeps the service class and a ServicePriority; this stub has neither.
	 */
	public RegisteredServiceProvider(T provider, Plugin plugin) {
		this.provider = provider;
		this.plugin = plugin;
	}

	public T getProvider() {
		return provider;
	}

	public Plugin getPlugin() {
		return plugin;
	}
}
