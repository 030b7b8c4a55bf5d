package me.dordevan.mcmmor;

import java.util.HashMap;
import java.util.Map;

import me.dordevan.mcmmor.extras.DebugDetailLevel;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Static debug state: a global flag plus a detail level for each player. Initialize must run
 * before any other call.
 */
public class RDebug {
	private static Map<Player, DebugDetailLevel> debugees;
	private static boolean debugging;
	private static DebugDetailLevel detailLevel;
	private static McMmoReward plugin;

	// Set up the debug state from the settings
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

	// Return if plugin is in debug mode. (static level if needed)
	public static boolean inDebugMode() {
		// True while any player is being debugged, even when the global flag is off.
		return (!debugees.isEmpty() || debugging);
	}

	// Return true if player is debugging
	public static boolean isDebugging(Player player) {
		return debugees.get(player) != null;
	}

	// Start debugging all
	public static void startDebugging() {
		if (!debugging) {
			debugging = RConstants.debugAllowed;
		}
	}

	// Add a player to the list of debugees
	public static void startDebugging(Player player) {
		if (RConstants.debugAllowed) {
			if (!isDebugging(player)) {
				// New debugees start at the configured level, not at a level set later through
				// setDetailLevel.
				debugees.put(player, RSettings.debugLevel);
			}
		}
	}

	// Stop debugging a specific player
	public static void stopDebugging(Player player) {
		if (inDebugMode()) {
			debugees.remove(player);
		}
	}

	// Stop debugging all players and send a final message
	public static void stopDebugging(String displayMessage) {
		if (inDebugMode()) {
			// Send all debugees the final message
			for (Player player : debugees.keySet()) {
				player.sendMessage(displayMessage);
			}

			// Completely clear the list
			debugees.clear();

			// Stop debugging
			debugging = false;
		}
	}

	// Send message to requested level of debug
	public static void debug(DebugDetailLevel level, String message) {
		if (inDebugMode()) {
			// Send message to console first.
			if (level.compareTo(detailLevel) >= 0) {
				RLogger.info(ChatColor.DARK_GRAY + message);
			}

			// Send message to any player being debugged
			for (Player player : debugees.keySet()) {
				if (level.compareTo(debugees.get(player)) >= 0) {
					// Player copies go through the anti-spammer rather than straight to
					// sendMessage.
					plugin.getAntiSpammer().sendMessage(player, message, 5000);
				}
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
