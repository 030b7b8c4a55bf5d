/*
 * Hooks player join, quit and kick into the reward system. On join, RLevelReward is asked once for
 * power-level rewards and then once for each mcMMO skill type. On quit or kick, the player's
 * anti-spam message blocks are cleared and they are removed from RLevelReward.
 */
package me.dordevan.mcmmor;

import com.gmail.nossr50.datatypes.skills.SkillType;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class RPlayerListener implements Listener {
	private final McMmoReward plugin;

	public RPlayerListener(McMmoReward instance) {
		plugin = instance;
	}

	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Try to reward pending and player
		// Pass null to skill to check for power level achievements
		RLevelReward.tryReward(event.getPlayer(), null);
		// check the rewards of every skill
		for (SkillType skill : SkillType.values()) {
			RLevelReward.tryReward(event.getPlayer(), skill);
		}
	}

	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerQuit(PlayerQuitEvent event) {
		// Quit and kick run the same cleanup, so a player leaves no anti-spam blocks or reward
		// state behind whichever way they go.
		plugin.getAntiSpammer().unblockMessages(event.getPlayer());
		RLevelReward.removePlayer(event.getPlayer());
	}

	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerKick(PlayerKickEvent event) {
		plugin.getAntiSpammer().unblockMessages(event.getPlayer());
		RLevelReward.removePlayer(event.getPlayer());
	}

	/**
	 * Compares the two strings ignoring case, returns true if they are equal.
	 */
	private boolean is(String entered, String label) {
		return entered.equalsIgnoreCase(label);
	}
}
