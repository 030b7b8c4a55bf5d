/*
 * Checks which level events and joins give rewards, and how a held-back reward is reminded and
 * kept across a rejoin.
 */
package me.dordevan.mcmmor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class RLevelRewardTest extends PluginTest {
	/**
	 * Counts the slots holding the material, not the number of items.
	 */
	private static int count(Player player, Material material) {
		int count = 0;
		for (int i = 0; i < player.getInventory().getSize(); i++) {
			if (player.getInventory().getItem(i) != null && player.getInventory().getItem(i).getType() == material)
				count++;
		}
		return count;
	}

	@Test
	void rewardsAreGivenOnceAtLaterLevelsAndJoins() throws Exception {
		// The x in x5 makes coal a repeat reward at every multiple of 5, so EXCAVATION 5 and 10
		// each give one. Mining 5 and 10 are each given once, as levels 6 and 10 are reached.
		start("mining {\n5 = 'i=diamond'\n10 = 'i=iron_ingot'\n}\nexcavation {\nx5 = 'i=coal'\n}\n");
		Player steve = join("Steve");
		for (String level : new String[] { "MINING 6", "MINING 10", "MINING 11", "EXCAVATION 5", "EXCAVATION 10", "EXCAVATION 11" })
			host.command("level Steve " + level);
		host.command("quit Steve");
		Player again = join("Steve");
		assertEquals(Arrays.asList(1, 1, 2), Arrays.asList(count(steve, Material.DIAMOND), count(steve, Material.IRON_INGOT),
				count(steve, Material.COAL)));
		// The rejoined player's first slot stays empty: a join gives nothing that was already
		// given.
		assertEquals(null, again.getInventory().getItem(0));
	}

	@Test
	void heldBackRewardsAreRemindedAndKeptWhenThePlayerQuits() throws Exception {
		// A reminder time of 0 lets every attempt message the player, so levels 5 and 6 give two
		// messages.
		write("Settings.properties", "rewardReminderTime = '0'\n");
		start("mining {\n5 = 'i=diamond'\n}\n");
		join("Alex");
		host.command("fill Alex");
		host.command("level Alex MINING 5");
		host.command("level Alex MINING 6");
		List<String> messages = host.server.getPlayer("Alex").getMessages();
		assertEquals(2, messages.size(), messages.toString());
		assertEquals("Congrats! You have receieved Diamond x 1 for reaching MINING level 5! However you have no room in your "
				+ "inventory for this. Please make room.", messages.get(1));

		host.command("quit Alex");
		join("Alex");
		assertEquals(Arrays.asList("Alex MINING 5 264 1 0"), rows());
	}
}
