/*
 * Checks how reward list entries are parsed, which ones are skipped with a warning, and which
 * entries getRewardsUpTo returns for a skill and level.
 */
package me.dordevan.mcmmor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gmail.nossr50.datatypes.skills.SkillType;

import java.util.ArrayList;
import java.util.List;

import me.dordevan.mcmmor.RRewards.RewardEntry;

import org.junit.jupiter.api.Test;

class RRewardsTest extends PluginTest {
	private static List<String> entries(List<RewardEntry> rewardEntries) {
		List<String> entries = new ArrayList<String>();
		for (RewardEntry entry : rewardEntries)
			entries.add(entry.skill + " " + entry.level + (entry.repeat ? " repeat" : "") + ": " + entry);
		return entries;
	}

	@Test
	void rewardFileEntriesAreRead() throws Exception {
		// Covers item ids with enchantments (id:level joined by +) and an amount, and x before or
		// after the level for repeats. Also covers items without i=, a space after i=, and an
		// amount written without spaces.
		start("power {\n\t10 = 'i=276 < 16:9 + 34:2 x 2'\n\tx20 = 'm=50'\n}\nmining {\n\t5 = 'i=wool:14 x 3, i= 278'\n"
				+ "\t6 = 'p=some.node'\n\t7x = 'bread'\n\t8 = 'i=diamond_pickaxe'\n\t9 = 'i=diamond_pickaxe < 32:5 x 2'\n\t11 = 'i=278x3'\n}\n");
		assertEquals(List.of("null 10: i=diamond_sword x 2", "null 20 repeat: m=50.0", "MINING 5: i=wool:14 x 3, i=diamond_pickaxe",
				"MINING 6: p=some.node", "MINING 7 repeat: i=bread", "MINING 8: i=diamond_pickaxe", "MINING 9: i=diamond_pickaxe x 2",
				"MINING 11: i=diamond_pickaxe x 3"), entries(RRewards.rewardEntries));
		// Index 6 is MINING 9, whose pickaxe carries its enchantment.
		assertEquals("{DIG_SPEED=5}", RRewards.rewardEntries.get(6).rewards.get(0).item.getEnchantments().toString());
		// Sharpness 9 is clamped to its maximum, 5
		assertEquals("{DAMAGE_ALL=5, DURABILITY=2}", RRewards.rewardEntries.get(0).rewards.get(0).item.getEnchantments().toString());
		// Up to MINING 20, the repeat entry at 7 also yields level 14, while power entries are
		// left out.
		assertEquals(List.of("MINING 5: i=wool:14 x 3, i=diamond_pickaxe", "MINING 6: p=some.node", "MINING 14 repeat: i=bread",
				"MINING 7 repeat: i=bread", "MINING 8: i=diamond_pickaxe", "MINING 9: i=diamond_pickaxe x 2", "MINING 11: i=diamond_pickaxe x 3"),
				entries(RRewards.getRewardsUpTo(SkillType.MINING, 20)));
	}

	@Test
	void badEntriesAreSkippedWithAWarning() throws Exception {
		// abc is no number, unknownium no item, lots no money and q= no reward type. One bad part
		// skips the whole entry, even with a good i=diamond beside it.
		start("mining {\n\tabc = 'i=diamond'\n\t7 = 'i=unknownium'\n\t8 = 'm=lots'\n\t9 = 'i=diamond, q=what'\n"
				+ "\t10 = 'i=bread < 16:1 + 0:2'\n}\n");
		assertEquals(List.of("MINING 10: i=bread"), entries(RRewards.rewardEntries));
		// Enchantments that cannot go on bread are warned about and dropped, but the entry stays.
		assertTrue(RRewards.rewardEntries.get(0).rewards.get(0).item.getEnchantments().isEmpty());
		assertEquals(List.of("WARNING [McMmoReward] Error in rewards mining list. abc is not an number. Skipped.",
				"WARNING [McMmoReward] Could not find item unknownium.",
				"WARNING [McMmoReward] Error in rewards mining list. i=unknownium is not a reward. Skipped.",
				"WARNING [McMmoReward] lots is not a suitable value for money. Ignored.",
				"WARNING [McMmoReward] Error in rewards mining list. m=lots is not a reward. Skipped.",
				"WARNING [McMmoReward] Error in rewards mining list. i=diamond, q=what is not a reward. Skipped.",
				"WARNING [McMmoReward] Can not enchant Bread with Damage_all level 1.",
				"WARNING [McMmoReward] Can not enchant Bread with Protection_environmental level 2."), warnings());
	}

	private List<String> warnings() {
		List<String> warnings = new ArrayList<String>();
		for (String line : log) {
			if (line.startsWith("WARNING"))
				warnings.add(line);
		}
		return warnings;
	}
}
