/*
 * Prefixes each message with [McMmoReward] and writes it to the shared Minecraft logger, with
 * error at SEVERE; the tests read these lines through a handler on that logger.
 */
package me.dordevan.mcmmor;

import java.util.logging.Logger;

public class RLogger {
	private static final Logger log = Logger.getLogger("Minecraft");

	public static String getPrefix() {
		return "[McMmoReward]";
	}

	public static void info(String message) {
		log.info(getPrefix() + " " + message);
	}

	public static void warning(String message) {
		log.warning(getPrefix() + " " + message);
	}

	public static void error(String message) {
		log.severe(getPrefix() + " " + message);
	}
}
