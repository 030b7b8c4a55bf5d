// Stand-in for mcMMO's ExperienceAPI: skill levels and the power level (their sum), kept by
// the server's mcMMO plugin.
package com.gmail.nossr50.api;

import com.gmail.nossr50.mcMMO;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ExperienceAPI {
	private static Map<String, Integer> levels(Player player) {
		return ((mcMMO) Bukkit.getServer().getPluginManager().getPlugin("mcMMO")).getLevels(player.getName());
	}

	public static int getLevel(Player player, String skillType) {
		// An unknown skill name gives 0 here, where mcMMO's API throws InvalidSkillException.
		return levels(player).getOrDefault(skillType.toUpperCase(), 0);
	}

	public static int getPowerLevel(Player player) {
		return levels(player).values().stream().mapToInt(Integer::intValue).sum();
	}

	public static void setLevel(Player player, String skillType, int level) {
		levels(player).put(skillType.toUpperCase(), level);
	}
}
