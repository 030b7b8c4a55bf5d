// Stand-in for the mcMMO plugin: keeps each player's skill levels.
package com.gmail.nossr50;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class mcMMO extends JavaPlugin {
	private final Map<String, Map<String, Integer>> levels = new HashMap<String, Map<String, Integer>>();

	public Map<String, Integer> getLevels(String player) {
		return levels.computeIfAbsent(player, name -> new HashMap<String, Integer>());
	}
}
