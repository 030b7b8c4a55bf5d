// Stand-in for mcMMO's level-up event.
package com.gmail.nossr50.events.experience;

import com.gmail.nossr50.datatypes.skills.SkillType;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class McMMOPlayerLevelUpEvent extends PlayerEvent {
	private final SkillType skill;

	public McMMOPlayerLevelUpEvent(Player player, SkillType skill) {
		super(player);
		this.skill = skill;
	}

	public SkillType getSkill() {
		return skill;
	}
}
