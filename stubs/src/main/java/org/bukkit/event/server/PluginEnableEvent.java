// Stand-in for Bukkit's PluginEnableEvent.
package org.bukkit.event.server;

import org.bukkit.plugin.Plugin;

/**
 * This stub declares no getHandlers or static getHandlerList, unlike Bukkit's PluginEnableEvent,
 * which declares both.
 */
public class PluginEnableEvent extends PluginEvent {
	public PluginEnableEvent(Plugin plugin) {
		super(plugin);
	}
}
