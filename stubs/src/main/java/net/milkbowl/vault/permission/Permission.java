// Stand-in for Vault's Permission: keeps the nodes given to each player.
package net.milkbowl.vault.permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class Permission {
	private final Map<String, List<String>> nodes = new HashMap<String, List<String>>();

	public boolean playerAdd(Player player, String permission) {
		return getNodes(player.getName()).add(permission);
	}

	/**
	 * getNodes is not part of Vault's Permission; it lists the nodes stored here.
	 */
	public List<String> getNodes(String player) {
		return nodes.computeIfAbsent(player, name -> new ArrayList<String>());
	}
}
