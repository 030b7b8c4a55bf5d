// Stand-in for Bukkit's PlayerKickEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerKickEvent extends PlayerEvent {
	/**
	 * Bukkit's takes a kick reason and leave message too, and is cancellable.
	 */
	public PlayerKickEvent(Player player) {
		super(player);
	}
}
