/*
 * End-to-end tests that start the plugin on the example host and then check inventories, chat, log
 * lines and playerRewards rows after level, join, quit and stop commands. They cover startup
 * without mcMMO, power and skill rewards, held-back and missed rewards, message unblocking, a late
 * Vault, edited settings and debug output.
 */
package me.dordevan.mcmmor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gmail.nossr50.api.ExperienceAPI;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.milkbowl.vault.Vault;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.Test;

class McMmoRewardTest extends PluginTest {
	@Test
	void startsWritesItsFilesAndStopsWithoutMcMMO() throws Exception {
		// With no rewards file, the plugin still writes its three files; the database table and
		// the mcMMO hook line are expected too.
		start(null);
		Plugin plugin = host.server.getPluginManager().getPlugin("McMmoReward");
		assertTrue(plugin.isEnabled());
		for (String file : new String[] { "Settings.properties", "Language.properties", "Reward.properties" })
			assertTrue(new File(plugins, "McMmoReward/" + file).isFile(), file);
		assertTrue(RDatabase.dbm.tableExists("playerRewards"));
		assertTrue(log.contains("INFO [McMmoReward] mcMMO version 1.4.06 has been hooked into."), log.toString());
		host.command("stop");
		assertFalse(plugin.isEnabled());
		assertNull(RDatabase.dbm);

		// Cleared so the SEVERE line must come from the second start, where only McMmoReward is
		// loaded.
		log.clear();
		start(null, "McMmoReward");
		assertTrue(log.contains("SEVERE [McMmoReward] mcMMO plugin not found."), log.toString());
		assertFalse(host.server.getPluginManager().getPlugin("McMmoReward").isEnabled());
	}

	@Test
	void levelUpGivesPowerAndSkillRewardsOnce() throws Exception {
		start("power {\n\t3 = 'i=bread'\n}\nmining {\n\t2 = 'i=coal'\n\t4 = 'i=apple x 5'\n}\narchery {\n\t1 = 'i=bow'\n}\n");
		Player steve = join("Steve");
		// Dirt in slot 0 pushes the rewards into slots 1 to 3, showing that they are added after
		// existing items.
		steve.getInventory().setItem(0, new ItemStack(Material.DIRT, 1));
		host.command("level Steve MINING 4");
		host.command("level Steve MINING 5");
		assertEquals("[DIRT x 1, BREAD x 1, COAL x 1, APPLE x 5, null]", Arrays.toString(Arrays.copyOf(slots(steve), 5)));
		// There is one message per list reached. Rewards up to the level come together in a single
		// message, so COAL from the skipped level 2 joins APPLE at level 4.
		assertEquals(List.of("Congrats! You have receieved Bread x 1 for reaching power level 3!",
				"Congrats! You have receieved Coal x 1, Apple x 5 for reaching MINING level 4!"), steve.getMessages());
		assertTrue(log.contains("INFO [McMmoReward] Gave reward to Steve at MINING level 4. (260 x 5)"), log.toString());
		// Rows read name skill level itemid amount pending. All three rewards are given with
		// pending 0, and archery 1 is absent because that skill never rose.
		assertEquals(List.of("Steve power 3 297 1 0", "Steve MINING 2 263 1 0", "Steve MINING 4 260 5 0"), rows());
	}

	private static String[] slots(Player player) {
		String[] slots = new String[player.getInventory().getSize()];
		for (int i = 0; i < slots.length; i++)
			slots[i] = String.valueOf(player.getInventory().getItem(i));
		return slots;
	}

	@Test
	void fullInventoryHoldsTheRewardBackUntilThereIsRoom() throws Exception {
		start("mining {\n\t5 = 'i=diamond x 2'\n}\n");
		Player alex = join("Alex");
		host.command("fill Alex");
		host.command("level Alex MINING 5");
		host.command("level Alex MINING 6");
		// There is only one held-back message, because the second attempt falls within the default
		// rewardReminderTime of 60000 ms.
		assertEquals(1, alex.getMessages().size());
		assertTrue(alex.getMessages().get(0).contains("Diamond x 2 for reaching MINING level 5! However you have no room"));
		assertEquals(List.of("Alex MINING 5 264 2 1"), rows());

		host.command("stop");
		// A restart keeps the files and database in the same folder. The held-back row is given at
		// the next level event and lands in slot 0, and its pending drops to 0.
		start(null);
		alex = join("Alex");
		host.command("level Alex MINING 6");
		assertEquals("DIAMOND x 2", slots(alex)[0]);
		assertEquals(List.of("Alex MINING 5 264 2 0"), rows());
	}

	@Test
	void joinGivesMissedRewardsOfEverySkill() throws Exception {
		start("power {\n\t5 = 'i=bread'\n}\nmining {\n\t2 = 'i=coal'\n}\nwoodcutting {\n\t3 = 'i=apple'\n}\n");
		Player steve = join("Steve");
		// Levels are set through ExperienceAPI instead of the level command. The rejoin must then
		// give every missed reward, including power 5, which only the two skills together (2 + 3)
		// reach.
		ExperienceAPI.setLevel(steve, "MINING", 2);
		ExperienceAPI.setLevel(steve, "WOODCUTTING", 3);
		host.command("quit Steve");
		steve = join("Steve");
		assertEquals("[BREAD x 1, COAL x 1, APPLE x 1]", Arrays.toString(Arrays.copyOf(slots(steve), 3)));
	}

	@Test
	void quitAndKickUnblockMessages() throws Exception {
		start("mining {\n\t5 = 'i=diamond'\n}\n");
		McMmoReward plugin = (McMmoReward) host.server.getPluginManager().getPlugin("McMmoReward");
		for (String leave : new String[] { "quit", "kick" }) {
			Player player = join(leave + "er");
			// Both sends fall within 60000 ms, so the second arrives only because leaving cleared
			// the player's record.
			plugin.getAntiSpammer().sendMessage(player, "hello", 60000);
			host.command(leave + " " + player.getName());
			plugin.getAntiSpammer().sendMessage(player, "hello", 60000);
			assertEquals(List.of("hello", "hello"), player.getMessages());
		}
	}

	@Test
	void permissionAndMoneyRewardsGoThroughVaultOnceItIsEnabled() throws Exception {
		// Vault is left out at start, so no economy exists for the money reward and no row is
		// written for it.
		start("mining {\n\t2 = 'm=50'\n\t3 = 'p=reward.node'\n}\n", "mcMMO", "McMmoReward");
		Player steve = join("Steve");
		host.command("level Steve MINING 2");
		assertTrue(log.contains("SEVERE [McMmoReward] Could not give Steve money reward due to no economy plugin enabled. Will attempt "
				+ "again on server restart or when the player rejoins the game."), log.toString());
		assertEquals(List.of(), rows());

		PluginManager pm = host.server.getPluginManager();
		// Vault is loaded and enabled at runtime, so its hook has to come through the plugin
		// listener.
		pm.loadPlugin(new Vault(), new PluginDescriptionFile("Vault", "1.2.32", Vault.class.getName()));
		pm.enablePlugin(pm.getPlugin("Vault"));
		host.command("level Steve MINING 3");
		// The first message Steve gets carries both the retried level 2 money and the level 3
		// permission.
		assertEquals("Congrats! You have receieved $50.00, reward.node for reaching MINING level 3!", steve.getMessages().get(0));
		assertEquals(50, REconomy.getEconomy().getBalance("Steve"));
		assertEquals(List.of("reward.node"), RPermissions.permission.getNodes("Steve"));
	}

	@Test
	void editedSettingsAndMessagesTakeEffect() throws Exception {
		// Settings written before start override the defaults: there is no reward log, and the
		// message goes to every player online.
		write("Settings.properties", "showRewards = 'false'\nglobalMessage = 'true'\n");
		write("Language.properties", "giveReward = '&redWell done %user%: %rewards% at %skill% %level%'\n");
		start("mining {\n\t5 = 'i=diamond'\n}\n");
		join("Steve");
		Player alex = join("Alex");
		host.command("level Steve MINING 5");
		// Alex, who did not level, gets the custom message with &red turned into the red chat
		// color and its placeholders filled.
		assertEquals(List.of(ChatColor.RED + "Well done Steve: Diamond x 1 at MINING 5"), alex.getMessages());
		assertTrue(log.stream().noneMatch(line -> line.contains("Gave reward")), log.toString());
	}

	@Test
	void debugLinesGoToTheLogAndToDebuggingPlayers() throws Exception {
		write("Settings.properties", "showRewards = 'false'\ninitialDebug = 'true'\ndebugLevel = 'important'\n");
		start("mining {\n\t5 = 'i=diamond'\n}\n");
		Player steve = join("Steve");
		RDebug.startDebugging(steve);
		host.command("level Steve MINING 5");
		RDebug.stopDebugging("Debugging stopped.");
		String line = "Gave reward to Steve at MINING level 5. (264 x 1)";
		// The reward line reaches the log as debug output even with showRewards off, while the
		// Power Rewards line is held back by the debug level.
		assertTrue(log.contains("INFO [McMmoReward] " + line) && !log.contains("INFO [McMmoReward] Power Rewards"), log.toString());
		assertEquals(List.of(line, "Congrats! You have receieved Diamond x 1 for reaching MINING level 5!", "Debugging stopped."),
				steve.getMessages());
	}
}
