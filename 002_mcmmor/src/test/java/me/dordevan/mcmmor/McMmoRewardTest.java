package me.dordevan.mcmmor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

class McMmoRewardTest extends PluginTest {
	@Test
	void startsWritesItsFilesAndStopsWithoutMcMMO() throws Exception {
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

		log.clear();
		start(null, "McMmoReward");
		assertTrue(log.contains("SEVERE [McMmoReward] mcMMO plugin not found."), log.toString());
		assertFalse(host.server.getPluginManager().getPlugin("McMmoReward").isEnabled());
	}
}
