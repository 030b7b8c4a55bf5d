/*
 * Checks that AntiSpammer drops the same text repeated within its hold time but still passes a
 * different text.
 */
package me.dordevan.mcmmor.extras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class AntiSpammerTest {
	@Test
	void aMessageIsHeldBackUntilItExpires() throws Exception {
		AntiSpammer spammer = new AntiSpammer();
		Player player = new Player("Steve");
		spammer.sendMessage(player, "a", 100);
		spammer.sendMessage(player, "a", 100);
		spammer.sendMessage(player, "b", 100);
		// Sleeping past the hold of 100 lets the last "a" through again.
		Thread.sleep(150);
		spammer.sendMessage(player, "a", 100);
		assertEquals(List.of("a", "b", "a"), player.getMessages());
	}
}
