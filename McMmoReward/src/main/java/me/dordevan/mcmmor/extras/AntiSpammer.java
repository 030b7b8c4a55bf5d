/*
 * Rate-limits identical chat messages per player by remembering when each text was last sent. A
 * player's record lasts until unblockMessages drops it, as on quit or kick in the tests.
 */
package me.dordevan.mcmmor.extras;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Holds back a message that a player got a short while ago.
 */
public class AntiSpammer {
	private final Map<Player, Map<String, Long>> sent = new HashMap<Player, Map<String, Long>>();

	/**
	 * Sends the message unless the player got the same one less than expire milliseconds ago.
	 */
	public void sendMessage(Player player, String message, int expire) {
		Map<String, Long> messages = sent.get(player);
		if (messages == null) {
			messages = new HashMap<String, Long>();
			sent.put(player, messages);
		}
		long now = System.currentTimeMillis();
		Long last = messages.get(message);
		// With expire 60000 and a send at 1000, the same text goes out again from 61000 on; expire
		// 0 always sends.
		if (last == null || now - last >= expire) {
			player.sendMessage(message);
			messages.put(message, now);
		}
	}

	public void unblockMessages(Player player) {
		sent.remove(player);
	}
}
