/*
 * Registers as a Bukkit listener that holds the plugin instance but declares no event handlers.
 */
package me.dordevan.mcmmor;

import org.bukkit.event.Listener;

public class RBlockListener implements Listener {
	@SuppressWarnings("unused")
	private final McMmoReward plugin;

	public RBlockListener(final McMmoReward plugin) {
		this.plugin = plugin;
	}
}
