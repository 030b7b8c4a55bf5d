/*
 * Checks for rewards on each mcMMO level-up: first power-level rewards (a null skill), then
 * rewards for the skill that rose. Each RLevelReward.tryReward call reads the player's current
 * level itself.
 */
package me.dordevan.mcmmor;

import com.gmail.nossr50.events.experience.McMMOPlayerLevelUpEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class RLevelListener implements Listener {
	private McMmoReward plugin;

	public RLevelListener(McMmoReward instance) {
		plugin = instance;
	}

	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerLevelUp(McMMOPlayerLevelUpEvent event) {
		// check for power level rewards
		RLevelReward.tryReward(event.getPlayer(), null);
		// check for specific skill rewards
		RLevelReward.tryReward(event.getPlayer(), event.getSkill());
	}
}
