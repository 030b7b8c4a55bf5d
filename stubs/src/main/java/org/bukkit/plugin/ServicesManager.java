// Stand-in for Bukkit's ServicesManager: one provider per service class, dropped when its
// plugin is disabled.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
	private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<Class<?>, RegisteredServiceProvider<?>>();

	public <T> void register(Class<T> service, T provider, Plugin plugin) {
		// A later registration replaces the earlier one; Bukkit keeps all, ordered by
		// ServicePriority.
		providers.put(service, new RegisteredServiceProvider<T>(provider, plugin));
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return (RegisteredServiceProvider<T>) providers.get(service);
	}

	public void unregisterAll(Plugin plugin) {
		providers.values().removeIf(registration -> registration.getPlugin() == plugin);
	}
}
