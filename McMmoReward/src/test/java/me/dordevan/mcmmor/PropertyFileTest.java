/*
 * Checks that saving keeps the user's values and unknown keys and adds defaults and comments only
 * once. Also checks that an unreadable line is reported and leaves the file as written.
 */
package me.dordevan.mcmmor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PropertyFileTest extends PluginTest {
	@Test
	void savedFilesKeepTheUsersValuesAndAddDefaultsOnce() throws Exception {
		write("Language.properties", "giveReward = 'Mine: %rewards%'\ncustomKey = 'kept'\n");
		write("Reward.properties", "mining {\n\t5 = 'i=diamond'\n\tabc = 'i=coal'\n\t6 = 'i=bread'\n}\n");
		// Two start and stop cycles prove that a second save does not add the comments or defaults
		// again.
		for (int i = 0; i < 2; i++) {
			start(null);
			host.command("stop");
		}
		String language = read("Language.properties");
		assertTrue(language.startsWith("# -- Languages --\n\n# The message displayed when rewards are given.\n"
				+ "giveReward = 'Mine: %rewards%'\n# The message displayed when a reward is given and"), language);
		assertTrue(language.endsWith("# &YELLOW, &WHITE, &MAGIC\n\ncustomKey = 'kept'\n"), language);
		assertEquals(1, language.split("# The message displayed when rewards are given.").length - 1);

		String rewards = read("Reward.properties");
		assertTrue(rewards.startsWith("# -- Rewards --\n"), rewards);
		// The mining list keeps its order, including the non-numeric key abc, between the empty
		// lists written for other skills.
		assertTrue(rewards.contains("\nherbalism {\n}\nmining {\n\t5 = 'i=diamond'\n\tabc = 'i=coal'\n\t6 = 'i=bread'\n}\nrepair {\n"), rewards);
		assertTrue(rewards.endsWith("# 51 - 1 - Infinity\n"), rewards);
	}

	@Test
	void aMalformedFileIsReportedWithItsLine() throws Exception {
		String text = "mining {\n\t5 'i=diamond'\n}\n";
		write("Reward.properties", text);
		start(null);
		assertTrue(log.contains("SEVERE [McMmoReward] Could not read Reward.properties line 2: 5 'i=diamond'"), log.toString());
		// The load failed before any save, so the file keeps the user's text.
		assertEquals(text, read("Reward.properties"));
	}
}
