/*
 * Reacts to players joining and leaving. On join it runs the same reward scan as RLevelListener,
 * so rewards due at the current levels are given, including pending ones that now fit in the
 * inventory. Quit and kick both release the player's state.
 */
package me.dordevan.mcmmor;

import com.gmail.nossr50.datatypes.SkillType;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class RPlayerListener implements Listener {
	private final McMmoReward plugin;

	public RPlayerListener(final McMmoReward instance) {
		plugin = instance;
	}

	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerJoin(final PlayerJoinEvent event) {
		// Power level first (i = -1), then every skill; start over whenever a reward was given
		for (int i = -1; i < SkillType.values().length; i++) {
        	// Rebuilt on each pass; index -1 never reads it, since -1 means the power level.
        	SkillType[] skills = SkillType.values();
            if (i < 0) {
                if (RLevelReward.tryReward(event.getPlayer(),null)) {
                    // i++ turns this into 0, so the scan goes on from the first skill until a pass
                    // places nothing.
                    i=-1;
                }
            } else if (skills[i] != SkillType.ALL) {
                if (RLevelReward.tryReward(event.getPlayer(),skills[i])) {
                    i=-1;
                }
            }
        }
	}
	
	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerQuit(final PlayerQuitEvent event) {
		// Quit and kick both clear anti-spam blocks and the received rewards cached by RLevelReward.
		plugin.getAntiSpammer().unblockMessages(event.getPlayer());
		RLevelReward.removePlayer(event.getPlayer());
	}
	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerKick(final PlayerKickEvent event) {
		plugin.getAntiSpammer().unblockMessages(event.getPlayer());
		// Bukkit also fires a quit event after a kick, so this cleanup can run twice for one
		// player.
		RLevelReward.removePlayer(event.getPlayer());
	}
	
	/**
	 * Compares the entered text with the label, ignoring case.
	 */
	private boolean is(String entered, String label) {
		return entered.equalsIgnoreCase(label);
	}	
	
}
