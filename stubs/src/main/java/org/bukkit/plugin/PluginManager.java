// Stand-in for Bukkit's PluginManager: loads plugins, enables and disables them (firing
// their events; what a plugin throws there is logged and leaves it disabled) and calls the
// @EventHandler methods of registered listeners in priority order.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private static class Handler {
		final Plugin plugin;
		final Listener listener;
		final Method method;

		Handler(Plugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
		}
	}

	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/**
	 * Bukkit's loadPlugin reads a jar File; this stub takes a ready instance and its description.
	 */
	public void loadPlugin(JavaPlugin plugin, PluginDescriptionFile description) {
		plugin.init(server, description);
		plugins.put(description.getName(), plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Plugin[] getPlugins() {
		return plugins.values().toArray(new Plugin[0]);
	}

	public void enablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			try {
				((JavaPlugin) plugin).setEnabled(true);
			} catch (Throwable e) {
				severe("Error occurred while enabling " + plugin.getName(), e);
				disablePlugin(plugin);
			}
			if (plugin.isEnabled())
				callEvent(new PluginEnableEvent(plugin));
		}
	}

	public void disablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			try {
				((JavaPlugin) plugin).setEnabled(false);
			} catch (Throwable e) {
				severe("Error occurred while disabling " + plugin.getName(), e);
			}
			handlers.removeIf(handler -> handler.plugin == plugin);
			server.getServicesManager().unregisterAll(plugin);
			callEvent(new PluginDisableEvent(plugin));
		}
	}

	/**
	 * Unlike Bukkit, only public methods are taken, and the plugin is not required to be enabled.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				handlers.add(new Handler(plugin, listener, method));
		}
		handlers.sort(Comparator.comparing(handler -> handler.method.getAnnotation(EventHandler.class).priority()));
	}

	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			// Matching with isInstance lets a handler for a superclass such as PlayerEvent receive
			// every subclass, which Bukkit does not allow.
			if (!handler.method.getParameterTypes()[0].isInstance(event))
				continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException | IllegalAccessException e) {
				severe("Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin.getName(), e.getCause());
			}
		}
	}

	private static void severe(String message, Throwable e) {
		Logger.getLogger("Minecraft").log(Level.SEVERE, message, e);
	}
}
