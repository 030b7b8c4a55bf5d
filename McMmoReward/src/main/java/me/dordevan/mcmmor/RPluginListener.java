/*
 * Passes the enable event of every other plugin to RPermissions and then RHelp, so those hooks can
 * attach as plugins come up; disable events are received and ignored.
 */
package me.dordevan.mcmmor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;

public class RPluginListener implements Listener {
	private final McMmoReward plugin;

	public RPluginListener(final McMmoReward instance) {
		plugin = instance;
	}

	/**
	 * LOW priority makes Bukkit call this handler before NORMAL and higher handlers of the same
	 * event.
	 */
	@EventHandler(priority = EventPriority.LOW)
	public void onPluginEnable(final PluginEnableEvent event) {
		// Let the hooks check any plugin other than this one
		if (event.getPlugin() != plugin) {
			RPermissions.onEnable(event.getPlugin());
			RHelp.onEnable(event.getPlugin());
		}
	}	

	@EventHandler(priority = EventPriority.LOW)
	public void onPluginDisable(final PluginDisableEvent event) {
	}	
}
