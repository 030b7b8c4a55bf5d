package me.dordevan.mcmmor;

import java.util.HashMap;
import java.util.Map;

import me.dordevan.mcmmor.extras.DebugDetailLevel;

import org.bukkit.entity.Player;

public class RDebug {
	private static Map<Player, DebugDetailLevel> debugees;
	private static boolean debugging;
	private static DebugDetailLevel detailLevel;
	private static McMmoReward plugin;

	public static void Initialize(McMmoReward instance) {
		plugin = instance;
		debugging = RSettings.initialDebug;
		debugees = new HashMap<Player, DebugDetailLevel>();
		detailLevel = RSettings.debugLevel;
	}

	public static void disable() {
		debugees.clear();
		debugees = null;
	}

	/**
	 * Checks if debug mode is active for the console or any player.
	 * 
	 * @return true if anything is in debug mode.
	 */
	public static boolean inDebugMode() {
		return !debugees.isEmpty() || debugging;
	}

	public static boolean isDebugging(Player player) {
		return debugees.get(player) != null;
	}

	public static void startDebugging() {
		if (!debugging) {
			debugging = RConstants.debugAllowed;
		}
	}

	/**
	 * Makes a player enter debug mode.
	 * 
	 * @param player
	 *            The player to add.
	 */
	public static void startDebugging(Player player) {
		if (RConstants.debugAllowed && !isDebugging(player)) {
			debugees.put(player, RSettings.debugLevel);
		}
	}

	/**
	 * Stops a player from debugging.
	 * 
	 * @param player
	 *            The player to remove.
	 */
	public static void stopDebugging(Player player) {
		if (inDebugMode()) {
			debugees.remove(player);
		}
	}

	/**
	 * Stops debug mode for all players.
	 * 
	 * @param displayMessage
	 *            A message to display to the users on disabling.
	 */
	public static void stopDebugging(String displayMessage) {
		if (inDebugMode()) {
			for (Player player : debugees.keySet()) {
				player.sendMessage(displayMessage);
			}
			debugees.clear();
			debugging = false;
		}
	}

	/**
	 * Send a debug message to all players and console in debug mode.
	 * 
	 * @param message
	 *            The message to display.
	 */
	public static void debug(DebugDetailLevel level, String message) {
		if (inDebugMode()) {
			if (level.compareTo(detailLevel) >= 0)
				RLogger.info(message);
			for (Player player : debugees.keySet()) {
				if (level.compareTo(debugees.get(player)) >= 0)
					plugin.getAntiSpammer().sendMessage(player, message, 5000);
			}
		}
	}

	public static void setDetailLevel(DebugDetailLevel level) {
		detailLevel = level;
	}

	public static void setDetailLevel(Player player, DebugDetailLevel detail) {
		if (isDebugging(player)) {
			debugees.remove(player);
			debugees.put(player, detail);
		}
	}
}
