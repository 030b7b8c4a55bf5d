/*
 * Keeps the given plugin only when it is named Help, and logs that it was hooked.
 */
package me.dordevan.mcmmor;

import org.bukkit.plugin.Plugin;

/**
 * The hook for the Help plugin. This plugin has no commands to register with it.
 */
public class RHelp {
	private static Plugin help;

	public static void onEnable(Plugin plugin) {
		if (plugin.getName().equals("Help")) {
			help = plugin;
			RLogger.info("Help hooked.");
		}
	}
}
