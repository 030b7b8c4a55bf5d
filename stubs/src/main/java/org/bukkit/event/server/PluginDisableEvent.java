// Stand-in for Bukkit's PluginDisableEvent.
package org.bukkit.event.server;

import org.bukkit.plugin.Plugin;

/**
 * This stub declares no getHandlers or static getHandlerList, unlike Bukkit's PluginDisableEvent,
 * which declares both.
 */
public class PluginDisableEvent extends PluginEvent {
	public PluginDisableEvent(Plugin plugin) {
		super(plugin);
	}
}
